/*
 * Turns a maps page's places into recycler rows. addListData picks one indicator per place from
 * the template: ClassicIndicator for any template other than MAPS_LIST_GRID, otherwise grid
 * indicators that alternate left and right by index. All indicators share one
 * MapsListClassicCellUIParams, built from the section's settings on first request and reused for
 * every row after. Each indicator creates its cell at full width, styles it once in initCell and
 * fills it with its place in refreshCell.
 */
package com.obvizo.v2.core.maps.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.views.MapsListClassicCell;
import com.obvizo.v2.core.maps.list.views.MapsListClassicCell.MapsListClassicCellUIParams;
import com.obvizo.v2.core.maps.list.views.MapsListGridLeftCell;
import com.obvizo.v2.core.maps.list.views.MapsListGridRightCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a maps page: Classic cells, or for MAPS_LIST_GRID cells with the picture on the left,
 * then on the right, in turn.
 */
public class MapsListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	private final TemplateType mTemplate;
	/**
	 * Cached style parameters; stays null until parameters() first runs.
	 */
	private MapsListClassicCellUIParams mParameters;

	public MapsListRecyclerAdapter(Context context, String sectionId, TemplateType template) {
		super(context, sectionId);
		mTemplate = template;
	}

	@Override
	public void addListData(List<Object> data, boolean refresh) {
		List<GBRecyclerViewIndicator> rows = new ArrayList<GBRecyclerViewIndicator>();
		for (int i = 0; i < data.size(); i++) {
			// Assumes every entry is a GBItem; anything else throws ClassCastException here.
			GBItem place = (GBItem) data.get(i);
			// Grid rows alternate by index: five places give left, right, left, right, left.
			rows.add(mTemplate != TemplateType.MAPS_LIST_GRID ? new ClassicIndicator(place) : i % 2 == 0 ? new GridLeftIndicator(place) : new GridRightIndicator(place));
		}
		addGBListIndicators(rows, refresh);
	}

	private MapsListClassicCellUIParams parameters() {
		if (mParameters == null) {
			// Built once per adapter, so setting changes made later are not picked up by this
			// adapter.
			mParameters = new MapsListClassicCellUIParams().generateParameters(mSectionId);
		}
		return mParameters;
	}

	private static <V extends View> V fullWidth(V cell) {
		// Without explicit params the cell would wrap its content; MATCH_PARENT width makes every
		// row span the list.
		cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return cell;
	}

	private class ClassicIndicator extends GBRecyclerViewIndicator<MapsListClassicCell, GBItem, MapsListClassicCellUIParams> {
		ClassicIndicator(GBItem place) {
			super(place);
		}

		@Override
		public MapsListClassicCell getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new MapsListClassicCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<MapsListClassicCell> holder, MapsListClassicCellUIParams p) {
			holder.getView().initUI(p);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<MapsListClassicCell> holder, GBBaseRecyclerAdapter adapter, MapsListClassicCellUIParams p, int adapterPosition, int colPos) {
			MapsListClassicCell cell = holder.getView();
			// The cast needs each classic row's place to be a GBMaps; a plain GBItem would throw
			// here.
			GBMaps place = (GBMaps) getObjectData();
			cell.getTitle().setText(place.getTitle());
			cell.getSubtitle().setText(place.formatSubtitle(mSectionId));
			// Distance appears only when the section enables it; otherwise the empty string hides
			// the view below.
			String distance = Settings.getGbsettingsSectionsShowDistance(mSectionId) ? place.getDistanceString() : "";
			cell.getDistance().setText(distance);
			// Hidden when empty, whether the setting is off or the place has no distance, so the
			// row keeps no blank gap.
			cell.getDistance().setVisibility(Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
			// The thumbnail is loaded only when the section's parameters ask for it.
			if (p.mShowThumb) {
				DataManager.instance().loadItemImage(place.getThumbnail(), cell.getIcon(), p.mDefaultBitmap);
			}
		}

		@Override
		public MapsListClassicCellUIParams getUIParameters(String sectionId) {
			return parameters();
		}
	}

	/** A grid row, with the picture on the left or on the right (one subclass, so one view type, each). */
	private class GridIndicator extends GBRecyclerViewIndicator<View, GBItem, MapsListClassicCellUIParams> {
		/**
		 * Decides which cell class getViewCell builds; initCell and refreshCell then dispatch on
		 * the holder view's actual class rather than on this flag.
		 */
		private final boolean mLeft;

		GridIndicator(GBItem place, boolean left) {
			super(place);
			mLeft = left;
		}

		@Override
		public View getViewCell(Context context, ViewGroup parent) {
			return fullWidth(mLeft ? new MapsListGridLeftCell(context) : new MapsListGridRightCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<View> holder, MapsListClassicCellUIParams p) {
			// Grid rows use a fixed height from resources instead of a value from the parameters.
			int height = mContext.getResources().getDimensionPixelSize(R.dimen.maps_grid_cell_height);
			if (holder.getView() instanceof MapsListGridLeftCell) {
				((MapsListGridLeftCell) holder.getView()).initUI(height, p.mTitleFont.getTypeFace(), p.mTitleFont.getSize(), p.mTitleFont.getColor(),
						p.mSubtitleFont.getTypeFace(), p.mSubtitleFont.getSize(), p.mSubtitleFont.getColor(), p.mTextFont.getTypeFace(), p.mTextFont.getSize(), p.mTextFont.getColor(),
						0, p.mThumbFormat, p.mThumbPosition, p.mCellBackgroundColor, p.mShowInfos, true, p.mDividerType, p.mDividerColor, mSectionId, p.mIsRtl);
			} else {
				((MapsListGridRightCell) holder.getView()).initUI(height, p.mTitleFont.getTypeFace(), p.mTitleFont.getSize(), p.mTitleFont.getColor(),
						p.mSubtitleFont.getTypeFace(), p.mSubtitleFont.getSize(), p.mSubtitleFont.getColor(), p.mTextFont.getTypeFace(), p.mTextFont.getSize(), p.mTextFont.getColor(),
						0, p.mThumbFormat, p.mThumbPosition, p.mCellBackgroundColor, p.mShowInfos, true, p.mDividerType, p.mDividerColor, mSectionId, p.mIsRtl);
			}
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, MapsListClassicCellUIParams p, int adapterPosition, int colPos) {
			if (holder.getView() instanceof MapsListGridLeftCell) {
				((MapsListGridLeftCell) holder.getView()).refresh(getObjectData(), p.mDefaultBitmap, adapterPosition);
			} else {
				((MapsListGridRightCell) holder.getView()).refresh(getObjectData(), p.mDefaultBitmap, adapterPosition);
			}
		}

		@Override
		public MapsListClassicCellUIParams getUIParameters(String sectionId) {
			// Returns the same shared object as classic rows, so both row kinds style from one
			// parameter set.
			return parameters();
		}
	}

	/**
	 * Used for even indexes in addListData.
	 */
	private class GridLeftIndicator extends GridIndicator {
		GridLeftIndicator(GBItem place) {
			super(place, true);
		}
	}

	/**
	 * Used for odd indexes in addListData.
	 */
	private class GridRightIndicator extends GridIndicator {
		GridRightIndicator(GBItem place) {
			super(place, false);
		}
	}
}
