package com.obvizo.v2.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of one widget: it fetches the widget's source section, turns the items into
 * GBWidgetItems (createGBWidgetItemsFromDataList) and tells its listener with notifyDataRefreshed.
 * A header row goes first when the widget's header is enabled.
 */
public abstract class WidgetLoader implements IDataManager.ItemsListener {

	/** Told when a widget's rows are built (or rebuilt). */
	public interface WidgetLoaderListener {
		void onWidgetLoaded(WidgetLoader loader);
	}

	protected Context mContext;
	protected String mWidgetId;
	/** The widget's source section, whose items the rows show. */
	protected String mParentSectionWidgetId;
	protected int mNbItems;
	protected final List<GBWidgetItem> mWidgetItems = new ArrayList<>();
	/** The header row gets no side margins. */
	protected boolean mHeaderOnlyVerticalMargins;
	private WidgetLoaderListener mListener;

	/**
	 * Leaves every field unset, so notifyDataRefreshed tells no one.
	 */
	public WidgetLoader() {
	}

	public WidgetLoader(Context context, String widgetId, WidgetLoaderListener listener) {
		mContext = context;
		mWidgetId = widgetId;
		mListener = listener;
		// The source section and count are read once here, so later settings changes don't reach
		// this loader.
		mParentSectionWidgetId = WidgetsSettings.getGbsettingsWidgetsSectionid(widgetId);
		mNbItems = WidgetsSettings.getGbsettingsWidgetsNbitems(widgetId);
	}

	public String getWidgetId() {
		return mWidgetId;
	}

	/** Fetches the source section's first page, then builds the rows. */
	public void load() {
		DataManager.instance().getItems(this, mParentSectionWidgetId, -1, true);
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
		createGBWidgetItemsFromDataList(itemsContainer.items);
	}

	@Override
	public void itemsNotRetrieved() {
		// A failed fetch builds from an empty list. The listener is still told, with no rows and
		// so no header.
		createGBWidgetItemsFromDataList(new ArrayList<GBItem>());
	}

	public abstract void createGBWidgetItemsFromDataList(List<GBItem> items);

	/** Whether the header row shows a top border. */
	protected abstract boolean applyTopBorderToHeader();

	/**
	 * Builds the widget's rows: the first one takes the top border and margin unless the header
	 * comes before it, the last one the bottom border and margin.
	 */
	protected void setRows(List<GBWidgetItem.Builder> rows) {
		// Cleared first because setRows replaces the rows on each refresh rather than adding to
		// them.
		mWidgetItems.clear();
		boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		for (int i = 0; i < rows.size(); i++) {
			boolean last = i == rows.size() - 1;
			// With the header enabled, the header takes the top border and margin instead of the
			// first row. A single row is both first and last, so it gets both borders and both
			// margins.
			mWidgetItems.add(rows.get(i).setShowBorderTop(i == 0 && !headerEnabled).setShoulApplyMarginTop(i == 0 && !headerEnabled)
					.setShowBorderBottom(last).setShoulApplyMarginBottom(last).build());
		}
		notifyDataRefreshed();
	}

	/** The first row starts under the navbar when the widget asks it. */
	protected boolean isUnderNavbarEnabled(int position) {
		return position == 0 && WidgetsSettings.getGbsettingsWidgetsUndernavbar(mWidgetId);
	}

	protected void notifyDataRefreshed() {
		if (mListener != null) {
			mListener.onWidgetLoaded(this);
		}
	}

	/** The widget's rows: the header (if enabled and there are rows), then the built rows. */
	public List<GBWidgetItem> getWidgetItems() {
		List<GBWidgetItem> rows = new ArrayList<>();
		// An empty widget gets no header either, so it shows nothing.
		if (!mWidgetItems.isEmpty() && WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)) {
			rows.add(new GBWidgetItem.Builder(mWidgetId, WidgetFactory.HEADER)
					.setId(mWidgetId + "_HEADER")
					.setParentWidgetSectionId(mParentSectionWidgetId)
					.setShowBorderTop(applyTopBorderToHeader())
					.setShoulApplyMarginTop(true)
					.setOnlyVerticalMargins(mHeaderOnlyVerticalMargins)
					.build());
		}
		rows.addAll(mWidgetItems);
		return rows;
	}

	/** Starts the screen (when there is one) with the activity transition. */
	protected void startActivityWithAnim(Intent intent, int animEnter, int animExit) {
		if (intent == null) {
			return;
		}
		mContext.startActivity(intent);
		// The transition applies only to an Activity context; any other context opens the screen
		// with the default animation.
		if (mContext instanceof Activity) {
			((Activity) mContext).overridePendingTransition(animEnter, animExit);
		}
	}
}
