/*
 * A detail screen that fills two table sections from the presenter. initViews sets the app id as
 * the item and the title from getTitleRes before init, then hides the tab row. setFirstTable and
 * setSecondTable each redraw one section from a Table, and setProgressVisibility toggles the
 * progress view.
 */
package com.zalralor.framework;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalralor.app_31933.R;
import com.zalralor.config.ConfigManager;
import com.zalralor.config.ThemeManager;
import com.zalralor.model.client.Table;

import java.util.List;

/**
 * A detail screen of the app (its item is the app id) that shows two tables one under the other.
 */
public abstract class BaseTablesActivity<V extends TablesView, P extends BaseMvpPresenter<V>> extends BaseDetailMvpActivity<V, P>
        implements TablesView {

    protected abstract int getTitleRes();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tables;
    }

    @Override
    protected void initViews() {
        // The item id must be set before init and initAppBar, which come after it.
        itemId = ConfigManager.get().getAppId();
        title = getString(getTitleRes());
        initConfigManager();
        init();
        initAppBar(true);
        toolbar.setTitle(title);
        titleTV.setText(title);
        hideTabLayout();
    }

    @Override
    public void setProgressVisibility(boolean visible) {
        findViewById(R.id.progress).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFirstTable(Table table) {
        showTable((LinearLayout) findViewById(R.id.first_table), table);
    }

    @Override
    public void setSecondTable(Table table) {
        showTable((LinearLayout) findViewById(R.id.second_table), table);
    }

    private void showTable(LinearLayout section, Table table) {
        // The section is cleared first, so a later table replaces the one shown.
        section.removeAllViews();
        int titleColor = ThemeManager.get().getColor(R.string.K_CONTENT_TITLE_COLOR);
        // The title is drawn at size 18 over a header row of column names, both in the title
        // colour. Each data row follows in the main text colour.
        section.addView(cell(table.getTitle(), titleColor, 18));
        TableLayout tableLayout = new TableLayout(this);
        // Stretching spreads the columns over the full width; a row with fewer cells leaves its
        // last columns empty.
        tableLayout.setStretchAllColumns(true);
        tableLayout.addView(row(table.getColumns(), titleColor));
        for (List<String> cells : table.getRows())
            tableLayout.addView(row(cells, ThemeManager.get().getColor(R.string.K_CONTENT_TEXT_MAIN_COLOR)));
        section.addView(tableLayout);
    }

    private TableRow row(List<String> cells, int color) {
        TableRow row = new TableRow(this);
        for (String text : cells)
            row.addView(cell(text, color, 14));
        return row;
    }

    private TextView cell(String text, int color, int size) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setTextColor(color);
        // The int is taken as scaled pixels, while the padding below is in plain pixels.
        cell.setTextSize(size);
        cell.setPadding(0, 4, 16, 4);
        return cell;
    }
}
