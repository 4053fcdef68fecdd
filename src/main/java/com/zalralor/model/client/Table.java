package com.zalralor.model.client;

import java.util.List;

/**
 * A table as a screen shows it: a title, the column names, and the rows' cells in column order.
 */
public class Table {
    private final String title;
    private final List<String> columns;
    private final List<List<String>> rows;

    public Table(String title, List<String> columns, List<List<String>> rows) {
        this.title = title;
        this.columns = columns;
        this.rows = rows;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getColumns() {
        return columns;
    }

    public List<List<String>> getRows() {
        return rows;
    }
}
