/*
 * Wraps a single-line EditText as a filter field: the trimmed typed text is the value, and
 * setValue writes a value back into the box.
 */
package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;
import android.widget.EditText;

/**
 * A free text filter field.
 */
public class GBSearchBasic extends GBSearch {

	private final EditText mEditText;

	public GBSearchBasic(Context context, String field, String title, int textColor) {
		super(context, field);
		mEditText = new EditText(context);
		mEditText.setHint(title);
		mEditText.setTextColor(textColor);
		mEditText.setSingleLine(true);
		addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public String getFieldDataAsSimpleString() {
		// Trimmed, so a box holding only spaces gives "" like an empty one.
		return mEditText.getText().toString().trim();
	}

	@Override
	protected void setValue(String value) {
		mEditText.setText(value);
	}
}
