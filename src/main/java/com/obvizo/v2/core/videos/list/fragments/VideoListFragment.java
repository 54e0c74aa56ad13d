/*
 * Shows one category's videos as a recycler list whose cells follow the section's template. The
 * pager's constructor stores the section, the category index and the template, and also copies the
 * index into the arguments. onCreate reads the index back from the arguments and, when no template
 * was passed, falls back to the section's configured template. addListData turns each loaded video
 * into its template's indicator, and a tap hands the whole loaded list and the tapped position to
 * the detail factory.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicUneCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridCellIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridUneCell1Indicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridUneCell2Indicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListMinimalCellIndicator;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one category of a video section, a page of VideoListPagerFragment, in the cells
 * of the section's template; a tap opens the reader at the video.
 */
public class VideoListFragment extends AbsBaseListFragment {

	/**
	 * Key of the category index in the fragment's arguments, which are still there when the
	 * fragment is rebuilt through the empty constructor.
	 */
	private static final String ARG_SUBSECTION = "subsectionIndex";
	/**
	 * Null until onCreate when the empty constructor built the fragment.
	 */
	private TemplateType mTemplateType;

	/**
	 * Empty constructor, used by the framework when it restores the fragment; onCreate then takes
	 * the template from the settings.
	 */
	public VideoListFragment() {
		super();
	}

	public VideoListFragment(String sectionId, int subsectionIndex, TemplateType templateType) {
		super(sectionId, -1);
		mSubsectionIndex = subsectionIndex;
		mTemplateType = templateType;
		// The index also goes into the arguments, so it survives a rebuild where only the
		// arguments are kept.
		getArguments().putInt(ARG_SUBSECTION, subsectionIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field from the arguments; a missing key gives category 0.
		mSubsectionIndex = getArguments().getInt(ARG_SUBSECTION, 0);
		// Null when the empty constructor built the fragment; the section's template from the
		// settings then takes its place.
		if (mTemplateType == null)
			mTemplateType = Settings.getGbsettingsSectionsTemplate(mSectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The list's background is the section's list color with the section's list opacity
		// applied to it.
		getRecyclerView().setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));
		// Only VIDEO_LIST_GRID and VIDEO_LIST_GRID_UNE count as grid; the top and bottom margins
		// apply to every template, and only the left and right margins drop to 0 for the grid
		// ones.
		boolean grid = mTemplateType == TemplateType.VIDEO_LIST_GRID || mTemplateType == TemplateType.VIDEO_LIST_GRID_UNE;
		// The grid cells pad themselves.
		setTemplateMargins(grid ? 0 : Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
				grid ? 0 : Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
		return root;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		// Each batch of data becomes one indicator per video, chosen by the template; refresh is
		// passed on unchanged to addGBListIndicators.
		return new GBBaseRecyclerAdapter<Object>(context, sectionId) {
			@Override
			public void addListData(List<Object> data, boolean refresh) {
				// Minimal cells use PICTURE mode when the section shows thumbnails and COLOR mode
				// otherwise.
				CommonConstants.MinimalMode mode = Settings.getGbsettingsSectionsShowthumb(mSectionId) ? CommonConstants.MinimalMode.PICTURE : CommonConstants.MinimalMode.COLOR;
				List<GBRecyclerViewIndicator> indicators = new ArrayList<GBRecyclerViewIndicator>();
				for (int i = 0; i < data.size(); i++) {
					// Every element must be a GBVideo: any other type throws ClassCastException
					// here.
					GBVideo video = (GBVideo) data.get(i);
					switch (mTemplateType) {
						case VIDEO_LIST_GRID:
							indicators.add(new VideoListGridCellIndicator(video));
							break;
						case VIDEO_LIST_CLASSIC_UNE:
							// Index 0 of data gets the headline cell. With five videos in
							// ClassicUne, video 0 gets the ClassicUne cell and videos 1 to 4 get
							// classic rows.
							indicators.add(i == 0 ? new VideoListClassicUneCellIndicator(video) : new VideoListClassicCellIndicator(video));
							break;
						case VIDEO_LIST_GRID_UNE:
							// GridUne: video 0 gets the full-width headline cell and the others
							// get half-width grid cells.
							indicators.add(i == 0 ? new VideoListGridUneCell1Indicator(video) : new VideoListGridUneCell2Indicator(video));
							break;
						case VIDEO_LIST_MINIMAL:
							indicators.add(new VideoListMinimalCellIndicator(video, mode));
							break;
						// The classic row covers VIDEO_LIST_CLASSIC and every template not listed
						// above.
						default:
							indicators.add(new VideoListClassicCellIndicator(video));
					}
				}
				addGBListIndicators(indicators, refresh);
			}
		};
	}

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator recyclerViewIndicator, int position) {
		// The whole loaded list is copied as GBItems, and position picks the item the detail
		// screen opens at.
		ArrayList<GBItem> videos = new ArrayList<GBItem>();
		for (Object item : getmItemsList())
			videos.add((GBItem) item);
		Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(getActivity(), mSectionId, videos, position, -1);
		// When the factory returns null, the tap does nothing.
		if (intent != null) {
			startActivity(intent);
			// The lateral forward animation replaces the default transition; it has to come right
			// after startActivity to take effect.
			getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
		}
	}
}
