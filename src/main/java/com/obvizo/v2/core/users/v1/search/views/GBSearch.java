package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * One field of the member search filters, bound to a field of the users' profiles. Its value goes
 * to the search as {"field": ..., "value": ...}; the value last handed over can be brought back.
 */
public abstract class GBSearch extends LinearLayout {

	private final String mField;
	/**
	 * Starts empty, so recovering before any search clears the field.
	 */
	private String mLastValue = "";

	public GBSearch(Context context, String field) {
		super(context);
		mField = field;
	}

	/** The field's value, "" when nothing is chosen. */
	public abstract String getFieldDataAsSimpleString();

	protected abstract void setValue(String value);

	public JsonNode getFieldDataAsJson() {
		// Reading the value for the search also makes it the value recoverLastValue() brings back.
		mLastValue = getFieldDataAsSimpleString();
		ObjectNode node = new ObjectNode(JsonNodeFactory.instance);
		node.put("field", mField);
		node.put("value", mLastValue);
		return node;
	}

	public void reset() {
		// Reset also forgets the last value, so a later recover keeps the field empty.
		mLastValue = "";
		setValue("");
	}

	public void recoverLastValue() {
		setValue(mLastValue);
	}
}
