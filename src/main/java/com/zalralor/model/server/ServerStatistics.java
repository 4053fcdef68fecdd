package com.zalralor.model.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics (or standings) as the backend sends them: tables, each with a title, its column names,
 * and rows that hold their cells by column name.
 */
public class ServerStatistics {
    private final JSONArray tables;

    public ServerStatistics(JSONObject json) throws JSONException {
        tables = json.getJSONArray("tables");
    }

    public int getTableCount() {
        return tables.length();
    }

    public JSONObject getTable(int index) {
        return tables.optJSONObject(index);
    }
}
