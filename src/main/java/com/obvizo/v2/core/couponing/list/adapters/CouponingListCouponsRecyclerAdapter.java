/*
 * Turns a mixed list of objects into coupon cells. addListData wraps each GBCoupon in a classic or
 * visual indicator, depending on the list type fixed at construction, and hands the indicators to
 * the base adapter. Each indicator builds its full-width view, styles it from UI parameters, and
 * binds a coupon's title, shop, infos line, distance and image. The UI parameters are generated
 * lazily from the section settings on first request and cached in the adapter, so all cells of one
 * type share a single set.
 */
package com.obvizo.v2.core.couponing.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.couponing.list.views.CouponingListVisualItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon cells of a couponing list, classic or visual. All cells share the UI parameters that the
 * adapter generates once from the section settings.
 */
public class CouponingListCouponsRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Fixed per adapter; decides which indicator class every coupon gets.
	 */
	public enum CouponingListType {
		TEMPLATE_CLASSIC, TEMPLATE_VISUAL
	}

	private final CouponingListType mListType;
	/**
	 * Null until the first indicator of that type asks for them; from then on shared by every cell
	 * of the type.
	 */
	private CouponingListClassicItemView.CouponingListClassicItemUIParameters mClassicParameters;
	private CouponingListVisualItemView.CouponingListVisualItemUIParameters mVisualParameters;

	public CouponingListCouponsRecyclerAdapter(Context context, String sectionId, CouponingListType listType) {
		super(context, sectionId);
		mListType = listType;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	@Override
	public void addListData(List<Object> data, boolean refresh) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		// Items that are not GBCoupon are dropped without notice. For example, [coupon, "x",
		// coupon] in a visual list yields two visual indicators. Any type other than
		// TEMPLATE_VISUAL gets classic cells.
		for (Object item : data) {
			if (item instanceof GBCoupon) {
				indicators.add(mListType == CouponingListType.TEMPLATE_VISUAL ? new VisualCouponIndicator((GBCoupon) item) : new ClassicCouponIndicator((GBCoupon) item));
			}
		}
		addGBListIndicators(indicators, refresh);
	}

	/** The infos line: the address, or by default the validity of the coupon. */
	private static String getInfosText(GBCoupon coupon, String infosContentType) {
		// The comparison ignores case and is made on the literal, so "ADDRESS" picks the address,
		// while null or any other value falls back to generateDetailInfos(true).
		return "address".equalsIgnoreCase(infosContentType) ? coupon.getAddress() : coupon.generateDetailInfos(true);
	}

	private static <V extends View> V fullWidth(V view) {
		// Cells are built in code rather than inflated against the parent, so they need explicit
		// params: full width, with height taken from the content.
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return view;
	}

	private class ClassicCouponIndicator extends GBRecyclerViewIndicator<CouponingListClassicItemView, GBCoupon, CouponingListClassicItemView.CouponingListClassicItemUIParameters> {

		ClassicCouponIndicator(GBCoupon coupon) {
			super(coupon);
		}

		@Override
		public CouponingListClassicItemView getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new CouponingListClassicItemView(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<CouponingListClassicItemView> holder, CouponingListClassicItemView.CouponingListClassicItemUIParameters parameters) {
			holder.getView().initUI(parameters);
			holder.getView().setupThumbFormat(parameters.mShowThumb, parameters.mThumbPosition, parameters.mThumbFormat);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<CouponingListClassicItemView> holder, GBBaseRecyclerAdapter adapter, CouponingListClassicItemView.CouponingListClassicItemUIParameters parameters, int adapterPosition, int colPos) {
			CouponingListClassicItemView view = holder.getView();
			GBCoupon coupon = getObjectData();
			view.setTitleText(coupon.getTitle());
			view.setSubtitleText(coupon.getShopName());
			// Whether the infos line shows is left to the view, through the mShowInfos flag.
			view.setInfosText(getInfosText(coupon, parameters.mInfosContenttype), parameters.mShowInfos);
			// -1 is passed in place of a distance when the section's show-distance setting is off.
			view.setDistanceText(Settings.getGbsettingsSectionsShowDistance(parameters.mSectionId) ? coupon.getDistanceMeters() : -1);
			// Thumbnails load only when the template shows them, with mDefaultBitmap as the
			// fallback image.
			if (parameters.mShowThumb) {
				DataManager.instance().loadItemImage(coupon.getThumbnail(), view.getViewIvThumb(), parameters.mDefaultBitmap);
			}
		}

		@Override
		public CouponingListClassicItemView.CouponingListClassicItemUIParameters getUIParameters(String sectionId) {
			// The sectionId of the first call builds the cached parameters; later calls return
			// them unchanged, whatever id they pass.
			if (mClassicParameters == null) {
				mClassicParameters = new CouponingListClassicItemView.CouponingListClassicItemUIParameters().generateParameters(sectionId);
			}
			return mClassicParameters;
		}
	}

	private class VisualCouponIndicator extends GBRecyclerViewIndicator<CouponingListVisualItemView, GBCoupon, CouponingListVisualItemView.CouponingListVisualItemUIParameters> {

		VisualCouponIndicator(GBCoupon coupon) {
			super(coupon);
		}

		@Override
		public CouponingListVisualItemView getViewCell(Context context, ViewGroup parent) {
			return fullWidth(new CouponingListVisualItemView(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<CouponingListVisualItemView> holder, CouponingListVisualItemView.CouponingListVisualItemUIParameters parameters) {
			holder.getView().initUI(parameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<CouponingListVisualItemView> holder, GBBaseRecyclerAdapter adapter, CouponingListVisualItemView.CouponingListVisualItemUIParameters parameters, int adapterPosition, int colPos) {
			CouponingListVisualItemView view = holder.getView();
			GBCoupon coupon = getObjectData();
			view.getViewTVCouponInfoTitle().setText(coupon.getTitle());
			view.getViewTVCouponInfoSubtitle().setText(coupon.getShopName());
			String infos = getInfosText(coupon, parameters.mInfosContenttype);
			view.getViewTVCouponInfoInfosText().setText(infos);
			// Infos show only when the setting allows it and the text passes
			// Utils.isStringNonNull. Otherwise the line is GONE, not merely empty.
			view.getViewTVCouponInfoInfosText().setVisibility(parameters.mShowInfos && Utils.isStringNonNull(infos) ? View.VISIBLE : View.GONE);
			// Unlike the classic cell, this reads mShowDistance from the parameters. A distance of
			// 0 shows, while a negative one such as -1 hides the whole container.
			if (parameters.mShowDistance && coupon.getDistanceMeters() >= 0) {
				view.getViewTVCouponDistanceLabel().setText(Utils.getDistanceString(coupon.getDistanceMeters()));
				view.getViewDistanceContainer().setVisibility(View.VISIBLE);
			} else {
				view.getViewDistanceContainer().setVisibility(View.GONE);
			}
			// In this template the image always loads, with the default bitmap as fallback.
			DataManager.instance().loadItemImage(coupon.getThumbnail(), view.getViewIVCouponImage(), parameters.mDefaultBitmap);
		}

		@Override
		public CouponingListVisualItemView.CouponingListVisualItemUIParameters getUIParameters(String sectionId) {
			if (mVisualParameters == null) {
				mVisualParameters = new CouponingListVisualItemView.CouponingListVisualItemUIParameters().generateParameters(sectionId);
			}
			return mVisualParameters;
		}
	}
}
