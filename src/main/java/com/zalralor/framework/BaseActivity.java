/*
 * Base of the app's screens. init fills the context and the preferences and config helpers, and
 * initToolBar finds the toolbar in the current layout. Subclasses must call setContentView first,
 * then init, then initToolBar, since the toolbar lookup needs the layout. The item fields are set
 * by each screen for the shared detail and comment code.
 */
package com.zalralor.framework;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.helpers.PreferenceManager;
import com.zalralor.views.ToolbarView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's screens: the toolbar of their layout (toolbar_view), its buttons, and the shown item.
 */
public abstract class BaseActivity extends AppCompatActivity {
	protected Context context;
	protected ToolbarView toolbar;
	protected List<View> toolbarButtons = new ArrayList<>();
	protected PreferenceManager prefMan;
	protected ConfigManager confMan;

	protected String itemId;
	protected String commentType;
	protected String imageUrl;
	protected String title;

	/**
	 * Call in onCreate, after setContentView.
	 */
	protected void init() {
		context = this;
		prefMan = PreferenceManager.get();
		confMan = ConfigManager.get();
	}

	protected void initToolBar() {
		toolbar = (ToolbarView) findViewById(R.id.toolbar_view);
	}

	/**
	 * On a collapsing detail screen, the button text takes the theme's action panel icon colour.
	 * Every added button is kept in toolbarButtons, and the button is returned to the caller.
	 */
	protected View addTextButtonToToolBar(int stringXmlResource, boolean collapsingDetailsScreen) {
		View button = toolbar.addTextButton(stringXmlResource);
		if (collapsingDetailsScreen) {
			TextView textTV = (TextView) button.findViewById(R.id.icon_toolbar_button);
			textTV.setTextColor(ThemeManager.get().getColor(R.string.K_ACTION_PANEL_ICON_COLOR));
		}
		toolbarButtons.add(button);
		return button;
	}
}
