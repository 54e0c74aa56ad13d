package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of the widgets built from settings alone, with nothing to fetch: navigation tiles (one
 * row per target section, or one row for the remote grid), legal links (one row per link), and one
 * row for a static highlight, a search box or an html block. A tile or highlight opens its
 * section, a legal row its link.
 */
public class WidgetLoaderStatic extends WidgetLoader {

	private final int mTypeCode;

	public WidgetLoaderStatic(Context context, String widgetId, WidgetLoaderListener listener, int typeCode) {
		super(context, widgetId, listener);
		mTypeCode = typeCode;
	}

	@Override
	public void load() {
		createGBWidgetItemsFromDataList(null);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> unused) {
		List<GBWidgetItem.Builder> rows = new ArrayList<>();
		int span = WidgetFactory.isHalfWidth(mTypeCode) ? 2 : 1;
		if (mTypeCode == WidgetFactory.LEGAL) {
			// A missing "links" key iterates as empty, giving no rows.
			for (JsonNode link : WidgetsSettings.widget(mWidgetId).path("links")) {
				final GBItem item = new GBItem(link);
				rows.add(row(item.getId(), span).setItem(item).setClickListener(v -> {
					// The links manager gets the URL first. Only when it doesn't process it does
					// the URL open as a view action.
					if (!GBLinksManager.instance().processInternalLink(item.getUrl(), GBLinkContextBundle.createSectionContext(mContext, item.getUrl(), mParentSectionWidgetId))) {
						IntentUtils.doActionView(mContext, item.getUrl());
					}
				}));
			}
		} else if (mTypeCode >= WidgetFactory.NAVIGATION_GRID && mTypeCode < WidgetFactory.NAVIGATION_REMOTE_GRID) {
			// Codes 50 to 54 get one tile per target; the remote grid (55) falls through to a
			// single row.
			for (final String target : WidgetsSettings.getGbsettingsWidgetsTargets(mWidgetId)) {
				// Each tile's parent section is its target, not the widget's source section.
				rows.add(row(target, span).setParentWidgetSectionId(target).setClickListener(v -> openSection(target)));
			}
		} else {
			GBWidgetItem.Builder row = row(mWidgetId, span);
			// The search row never gets a tap, and neither does any row without a source section.
			if (mTypeCode != WidgetFactory.SEARCH && mParentSectionWidgetId != null) {
				row.setClickListener(v -> openSection(mParentSectionWidgetId));
			}
			rows.add(row);
		}
		setRows(rows);
	}

	private GBWidgetItem.Builder row(String id, int span) {
		return new GBWidgetItem.Builder(mWidgetId, mTypeCode).setId(id).setSpanWidth(span).setParentWidgetSectionId(mParentSectionWidgetId);
	}

	private void openSection(String sectionId) {
		mContext.startActivity(NavigationAndDetailsFactory.createSectionIntent(mContext, sectionId));
	}

	@Override
	protected boolean applyTopBorderToHeader() {
		return true;
	}
}
