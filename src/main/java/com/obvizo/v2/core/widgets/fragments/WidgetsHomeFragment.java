package com.obvizo.v2.core.widgets.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetFactory;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget section: for each of its widgets, in order, the loader that the widget's type and
 * template pick builds its rows, and the list shows them all; a tap runs the row's action.
 */
public class WidgetsHomeFragment extends AbsBaseListFragment implements WidgetLoader.WidgetLoaderListener {

	private final List<WidgetLoader> mLoaders = new ArrayList<>();

	public WidgetsHomeFragment() {
		super();
	}

	public WidgetsHomeFragment(String sectionId) {
		// -1 is passed as the second argument of the base list fragment.
		super(sectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The list background is the section's list colour with the section's list opacity
		// applied. Opacity defaults to 1 when the key is absent.
		getRecyclerView().setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));
		if (mSwipeLayout != null) {
			// A widget section has no paging; its rows come only from the loaders.
			mSwipeLayout.setLoadMoreEnabled(false);
		}
		return root;
	}

	/** Starts the loader of each widget of the section. */
	@Override
	protected void loadData() {
		// The loaders are cleared before the refill. Otherwise a refresh would keep the old
		// loaders, and onWidgetLoaded would show their rows as well.
		mLoaders.clear();
		for (String widgetId : WidgetsSettings.getGbsettingsSectionsWidgets(mSectionId)) {
			WidgetLoader loader = WidgetFactory.createLoader(getActivity(), widgetId, this);
			// A widget whose type and template give no loader is skipped and adds no rows.
			if (loader != null) {
				mLoaders.add(loader);
			}
		}
		// The loop runs over a copy, so a change to mLoaders during load(), for example from a
		// callback, can't break it with a ConcurrentModificationException.
		for (WidgetLoader loader : new ArrayList<>(mLoaders)) {
			loader.load();
		}
		// With no loader, onWidgetLoaded is never called, so the progress bar is hidden here or it
		// would stay.
		if (mLoaders.isEmpty()) {
			hideProgressBar();
		}
	}

	@Override
	public void onRefresh() {
		loadData();
		// The spinner stops at once; the rows are replaced later, as each loader reports back.
		mSwipeLayout.setRefreshing(false);
	}

	/** Shows the rows of all the widgets loaded so far, in the section's order. */
	@Override
	public void onWidgetLoaded(WidgetLoader loader) {
		// Any finished loader ends the wait, even though the others may still be loading.
		hideProgressBar();
		List<GBWidgetItem> rows = new ArrayList<>();
		// All rows are rebuilt on every callback, in the section's widget order. A loader that
		// hasn't finished adds whatever getWidgetItems() gives at that point.
		for (WidgetLoader widgetLoader : mLoaders) {
			rows.addAll(widgetLoader.getWidgetItems());
		}
		GBWidgetHtmlClassicIndicator.resetLastWebviewLoaded();
		// refresh = true so the new list replaces the previous one rather than being appended to
		// it.
		getRecyclerAdapter().addListData(rows, true);
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		return new WidgetsAdapter(context, sectionId);
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		View.OnClickListener listener = ((WidgetBaseIndicator) recyclerViewIndicator).getObjectData().getClickListener();
		// A row without an action has no listener, so a tap on it does nothing.
		if (listener != null) {
			listener.onClick(v);
		}
	}

	/** The rows of a widget section, each shown by its type's indicator. */
	static class WidgetsAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> {

		WidgetsAdapter(Context context, String sectionId) {
			super(context, sectionId);
		}

		@Override
		public void addListData(List<GBWidgetItem> data, boolean refresh) {
			List<WidgetBaseIndicator> indicators = new ArrayList<>();
			for (GBWidgetItem item : data) {
				// One indicator per item, picked by WidgetFactory from the item; the list order is
				// kept.
				indicators.add(WidgetFactory.createIndicator(item));
			}
			addGBListIndicators(indicators, refresh);
		}
	}
}
