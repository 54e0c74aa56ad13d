/*
 * Builds a map-list grid row with the thumbnail on the left, inflating its layout into the base
 * cell's content area in every constructor. initUI receives explicit style values, fixes the row
 * height, caches the text and icon views and styles them; refresh then binds one map item to those
 * views. Title and subtitle come from the item, the info line shows its filter type in upper case,
 * distance and headline marker appear only when the item has them, and the thumbnail loads through
 * DataManager with a placeholder. initUI must be called before refresh, which uses the cached
 * views and mSectionId.
 */
package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MapsListGridLeftCell extends CommonCell2 {
	private static final String TAG = "MapsListGridLeftCell";
	protected TextView mTitle;
	protected TextView mSubtitle;
	public ImageView mIcon;
	protected TextView mMapInfos;
	private String mSectionId;
	private TextView mDistance;

	public MapsListGridLeftCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_left_cell, mContent, true);
	}

	public MapsListGridLeftCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_left_cell, mContent, true);
	}

	public MapsListGridLeftCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_left_cell, mContent, true);
	}

	public void initUI(int height, Typeface typefaceTitle, int textSizeTitle, int textColorTitle, Typeface typefaceSubtitle, int textSizeSubtitle, int textColorSubtitle, Typeface typefaceInfo, int textSizeInfo, int textColorInfo,
			int separatorMargin, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition, int cellBackgroundColor, boolean showMapInfos, boolean showFiltering,
			SettingsConstants.SeparatorType separatorType, int separatorColor, String sectionId, boolean isRTL) {

		super.initUI(cellBackgroundColor, separatorType, separatorColor, sectionId, cellBackgroundColor);
		mSectionId = sectionId;
		// The row height is fixed here rather than left to the layout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		params.height = height;
		mContent.setLayoutParams(params);

		mTitle = (TextView) findViewById(com.obvizo.v2.R.id.map_title);
		mDistance = (TextView) findViewById(com.obvizo.v2.R.id.map_distance);
		mSubtitle = (TextView) findViewById(com.obvizo.v2.R.id.map_subtitle);
		mMapInfos = (TextView) findViewById(com.obvizo.v2.R.id.map_infos);

		// In RTL every text view gets LEFT gravity.
		if (isRTL) {
			mTitle.setGravity(Gravity.LEFT);
			mSubtitle.setGravity(Gravity.LEFT);
			mMapInfos.setGravity(Gravity.LEFT);
			mDistance.setGravity(Gravity.LEFT);
		}

		mMapInfos.setVisibility(VISIBLE);
		mIcon = (ImageView) findViewById(com.obvizo.v2.R.id.map_icon);

		mTitle.setTextColor(textColorTitle);
		mTitle.setTypeface(typefaceTitle);
		mTitle.setTextSize(textSizeTitle);

		// Distance shares the info text style.
		mDistance.setTextColor(textColorInfo);
		mDistance.setTypeface(typefaceInfo);
		mDistance.setTextSize(textSizeInfo);

		mSubtitle.setTextColor(textColorSubtitle);
		mSubtitle.setTypeface(typefaceSubtitle);
		mSubtitle.setTextSize(textSizeSubtitle);

		mMapInfos.setTextColor(textColorInfo);
		mMapInfos.setTypeface(typefaceInfo);
		mMapInfos.setTextSize(textSizeInfo);

		// INVISIBLE rather than GONE keeps the info line's space, so rows keep the same layout
		// with or without it.
		if (!showMapInfos)
			mMapInfos.setVisibility(INVISIBLE);

	}

	public void refresh(GBItem item, Bitmap placeholder, int position) {
		// Callers must pass a GBMaps item; any other GBItem fails this cast.
		GBMaps map = ((GBMaps) item);
		mTitle.setText(map.getTitle());
		mSubtitle.setText(map.formatSubtitle(mSectionId));

		JSONObject mapFilter = map.getFiltering();
		// Reading "type" fails with JSONException when the key is missing; the error is logged and
		// filterString stays null, which leads to an empty info line.
		String filterString = null;
		if (mapFilter!=null && mapFilter != null) {
			try {
				filterString = mapFilter.getString("type");
			} catch (JSONException e) {
				GBLog.e("error parsing filtering", e.toString());
			}
		}
		// A JSON null read as a string comes back as the text "null", so it is treated like a
		// missing value; e.g. "bar" shows as "BAR".
		if (filterString == null || filterString.equals("") || filterString.equals("null")) {
			mMapInfos.setText("");
		} else {
			mMapInfos.setText(filterString.toUpperCase());
		}
		// Distance is shown only when the item has a valid distance string, and collapses with
		// GONE otherwise.
		if (Utils.isStringValid(map.getDistanceString())) {
			GBLog.d(TAG, map.getDistanceString());
			mDistance.setVisibility(VISIBLE);
			mDistance.setText(map.getDistanceString());
		} else {
			GBLog.d(TAG, "NO GEOLOC");
			mDistance.setVisibility(GONE);
		}

		// The headline marker is looked up on every refresh and shown only for headline items.
		if (map.isHeadLine()) {
			findViewById(com.obvizo.v2.R.id.map_headline).setVisibility(View.VISIBLE);
		} else {
			findViewById(com.obvizo.v2.R.id.map_headline).setVisibility(View.GONE);
		}

		// The placeholder is passed along with the icon view for DataManager to use while it loads
		// the thumbnail.
		DataManager.instance().loadItemImage(map.getThumbnail(), mIcon, placeholder);
	}
}
