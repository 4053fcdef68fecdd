package com.zalralor.models;

import com.zalralor.helpers.App;

import org.json.JSONObject;

/**
 * One item as the backend sends it: its fields by name.
 */
public class DataRow {
	private final JSONObject fields;

	public DataRow(JSONObject fields) {
		this.fields = fields;
	}

	/**
	 * The field named by the string keyStringRes, or "" when the row has none.
	 */
	public String getValue(int keyStringRes) {
		return fields.optString(App.get().getString(keyStringRes));
	}
}
