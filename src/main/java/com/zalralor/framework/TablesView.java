package com.zalralor.framework;

import com.zalralor.model.client.Table;

/**
 * A screen of two tables, shown once loaded.
 */
public interface TablesView extends BaseMvpView {
    void setProgressVisibility(boolean visible);

    void setFirstTable(Table table);

    void setSecondTable(Table table);
}
