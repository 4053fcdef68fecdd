package com.zalralor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalralor.app_31933.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TwoLinesCheckBoxViewTest {
    @Test
    public void showsAttributesAndReportsChecks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoLinesCheckBoxView row = new TwoLinesCheckBoxView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title, "Wi-Fi only").addAttribute(R.attr.description, "Saves data")
                .addAttribute(R.attr.checkedByDefault, "true").build());
        assertEquals("Wi-Fi only", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Saves data", ((TextView) row.findViewById(R.id.text_description)).getText().toString());
        CheckBox box = (CheckBox) row.findViewById(R.id.checkbox);
        assertTrue(box.isChecked());

        box.performClick();
        List<Boolean> changes = new ArrayList<>();
        row.setCheckChangeListener(changes::add);
        box.performClick();
        box.performClick();
        assertEquals(2, changes.size());
        assertTrue(changes.get(0));
        assertFalse(changes.get(1));
    }
}
