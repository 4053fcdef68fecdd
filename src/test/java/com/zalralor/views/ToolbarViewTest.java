package com.zalralor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.zalralor.app_31933.R;
import com.zalralor.devpackage.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ToolbarViewTest {
    private HomeActivity activity;
    private ToolbarView toolbar;

    @Before
    public void startHome() {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        toolbar = (ToolbarView) activity.findViewById(R.id.toolbar_view);
    }

    private TextView text(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    @Test
    public void showsItsAttributesInTheThemeColours() {
        ToolbarView fromXml = new ToolbarView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.toolbarTitle, "Title").addAttribute(R.attr.toolbarSubtitle, "Sub").build());
        assertEquals("Title", text(fromXml, R.id.toolbar_title).getText().toString());
        assertEquals(Color.WHITE, text(fromXml, R.id.toolbar_title).getCurrentTextColor());
        assertEquals("Sub", text(fromXml, R.id.toolbar_subtitle).getText().toString());
        assertEquals(View.VISIBLE, fromXml.findViewById(R.id.toolbar_subtitle).getVisibility());
        assertEquals(View.GONE, toolbar.findViewById(R.id.toolbar_subtitle).getVisibility());
    }

    @Test
    public void upButtonHidesTheKeyboardAndGoesBack() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(toolbar, 0);
        toolbar.findViewById(R.id.up_button_layout).performClick();
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void buttonsAreAppendedAndRecoloured() {
        assertEquals(View.GONE, toolbar.findViewById(R.id.up_button_layout).getVisibility());
        toolbar.setUpButtonResource(R.string.icon_up);
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.up_button_layout).getVisibility());
        toolbar.addIconButton(R.string.icon_up);
        toolbar.addTextButton(R.string.search);
        toolbar.setIconsColor(Color.RED);
        LinearLayout buttons = (LinearLayout) toolbar.findViewById(R.id.buttons_layout);
        assertEquals(2, buttons.getChildCount());
        assertEquals("←", text(buttons.getChildAt(0), R.id.icon_toolbar_button).getText().toString());
        assertEquals("Search", text(buttons.getChildAt(1), R.id.icon_toolbar_button).getText().toString());
        assertEquals(Color.RED, text(buttons.getChildAt(1), R.id.icon_toolbar_button).getCurrentTextColor());
        assertEquals(Color.RED, toolbar.getIconUp().getCurrentTextColor());
    }

    @Test
    public void errorBannerSlidesInThenOut() {
        View banner = toolbar.findViewById(R.id.layout_message_error);
        float hidden = banner.getTranslationY();
        // parked wholly above its frame, which clips it, so that no transparent bar shows it
        assertTrue(banner.getBottom() > 0 && banner.getBottom() + hidden <= 0);
        toolbar.showMessageError("Oops");
        assertEquals("Oops", text(toolbar, R.id.text_message_error).getText().toString());
        long shownAt = runUntil(() -> banner.getTranslationY() == 0f);
        long hiddenAt = runUntil(() -> banner.getTranslationY() == hidden);
        assertTrue(hiddenAt - shownAt >= 2000);
    }

    /** Runs the main looper's tasks one by one, so that animation frames run in turn, until done; its time. */
    private long runUntil(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(done.getAsBoolean());
        return SystemClock.uptimeMillis();
    }

    @Test
    public void searchFieldHidesTheTitleWhileFocused() {
        SearchView search = toolbar.addSearchView();
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals("Search", search.getQueryHint().toString());
        search.setIconified(false);
        search.requestFocus();
        assertEquals(View.GONE, toolbar.findViewById(R.id.layout_title).getVisibility());
        search.clearFocus();
        assertEquals(View.VISIBLE, toolbar.findViewById(R.id.layout_title).getVisibility());
    }
}
