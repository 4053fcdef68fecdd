/*
 * Turns the backend's statistics JSON into Table objects that a screen can lay out as a grid, one
 * per server table, keeping their order.
 */
package com.zalralor.model.mapper;

import com.zalralor.model.client.Table;
import com.zalralor.model.server.ServerStatistics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatisticsMapper {
    /**
     * Server tables to client tables: each row's cells put in the order of the columns, "" where a
     * row lacks one.
     */
    public static ArrayList<Table> map(ServerStatistics statistics) {
        ArrayList<Table> tables = new ArrayList<>();
        for (int t = 0; t < statistics.getTableCount(); t++) {
            JSONObject server = statistics.getTable(t);
            List<String> columns = new ArrayList<>();
            JSONArray names = server.optJSONArray("columns");
            // A table without a columns array gets no columns, so each of its rows maps to an
            // empty cell list.
            for (int c = 0; names != null && c < names.length(); c++)
                columns.add(names.optString(c));
            List<List<String>> rows = new ArrayList<>();
            JSONArray serverRows = server.optJSONArray("rows");
            for (int r = 0; serverRows != null && r < serverRows.length(); r++) {
                List<String> cells = new ArrayList<>();
                for (String column : columns)
                    cells.add(serverRows.optJSONObject(r).optString(column));
                rows.add(cells);
            }
            tables.add(new Table(server.optString("title"), columns, rows));
        }
        return tables;
    }
}
