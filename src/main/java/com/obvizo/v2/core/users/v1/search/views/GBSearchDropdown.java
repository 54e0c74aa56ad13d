/*
 * Puts the "all" entry at index 0 ahead of the given values, so spinner positions and mValues line
 * up one to one, and position 0 maps to "" in both directions.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.widget.Spinner;

import com.obvizo.v2.core.common.adapters.SearchDropdownAdapter;
import com.obvizo.v2.core.data.languages.Languages;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter field with a list of values; its first entry, "all", puts no filter on the field.
 */
public class GBSearchDropdown extends GBSearch {

	private final Spinner mSpinner;
	private final List<String> mValues = new ArrayList<>();

	public GBSearchDropdown(Context context, String field, String title, List<String> values, int textColor) {
		super(context, field);
		mValues.add(Languages.getTabText("all"));
		mValues.addAll(values);
		mSpinner = new Spinner(context);
		mSpinner.setAdapter(new SearchDropdownAdapter(context, android.R.layout.simple_spinner_dropdown_item, mValues, textColor, title));
		addView(mSpinner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public String getFieldDataAsSimpleString() {
		int position = mSpinner.getSelectedItemPosition();
		// Position 0, "all", gives ""; position 2 gives the second given value.
		return position > 0 ? mValues.get(position) : "";
	}

	@Override
	protected void setValue(String value) {
		// An unknown value gives -1 and, like 0, selects the "all" entry.
		int position = mValues.indexOf(value);
		mSpinner.setSelection(position > 0 ? position : 0);
	}
}
