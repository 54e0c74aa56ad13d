package com.obvizo.v2.core.users.v1.search.views;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The search filters of a section: one GBSearch per entry of the section's "searchfields"
 * ({"field", "title", "type": "dropdown" with "values", or "basic"}).
 */
public class GBSearchFilterView extends LinearLayout {

	public GBSearchFilterView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		int padding = UiUtils.convertDpToPixel(12);
		setPadding(padding, padding, padding, padding);
	}

	/** Builds the fields once; later calls keep them and their values. */
	public void initUI(Activity activity, String sectionId) {
		// Already built: returning here keeps the fields and their values across calls.
		if (getChildCount() > 0)
			return;
		int textColor = Settings.getGbsettingsSectionsTextfontColor(sectionId);
		for (JsonNode field : Settings.section(sectionId).path("searchfields")) {
			String name = field.path("field").asText();
			// Without a title, the field name is the hint.
			String title = field.path("title").asText(name);
			// Any type other than "dropdown", or none at all, makes a free text field.
			if ("dropdown".equals(field.path("type").asText())) {
				List<String> values = new ArrayList<>();
				for (JsonNode value : field.path("values"))
					values.add(value.asText());
				addView(new GBSearchDropdown(activity, name, title, values, textColor));
			} else {
				addView(new GBSearchBasic(activity, name, title, textColor));
			}
		}
	}

	public boolean hasFilters() {
		// True only when the section defines at least one search field.
		return getChildCount() > 0;
	}

	public LinearLayout getSearchFields() {
		return this;
	}

	public void resetUI(Context context, String sectionId) {
		for (int i = 0; i < getChildCount(); i++)
			((GBSearch) getChildAt(i)).reset();
	}

	/** Brings each field back to the value last applied, dropping edits that were not applied. */
	public void recoverLastValues() {
		for (int i = 0; i < getChildCount(); i++)
			((GBSearch) getChildAt(i)).recoverLastValue();
	}
}
