package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * Base of the widget rows' indicators: each builds, styles and binds one kind of widget cell.
 * refreshCell here sets the borders and the under-navbar mode and tells dynamic cells of the new
 * binding; the helpers below set the margins and bind texts and images.
 */
public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, GBWidgetItem, CommonListCellBaseUIParameters> {

	/** Makes the cell for a context (a cell class's constructor). */
	public interface CellMaker {
		View make(Context context);
	}

	/** Makes the cell's blank UI values (a parameters class's constructor). */
	public interface ParametersMaker {
		WidgetCommonBaseUIParameters make();
	}

	protected GBWidgetItem widgetItem;
	private final CellMaker mCellMaker;
	private final ParametersMaker mParametersMaker;

	/** For indicators that build their cell in getViewCell. */
	public WidgetBaseIndicator(GBWidgetItem widgetItem) {
		// There is no CellMaker here. A subclass using this constructor must override getViewCell,
		// since the default calls the maker.
		this(widgetItem, null, WidgetCommonBaseUIParameters::new);
	}

	public WidgetBaseIndicator(GBWidgetItem widgetItem, CellMaker cell, ParametersMaker parameters) {
		super(widgetItem);
		this.widgetItem = widgetItem;
		mCellMaker = cell;
		mParametersMaker = parameters;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return mCellMaker.make(context);
	}

	@Override
	public float getViewWidth() {
		// A span of 2 gives 0.5 of the line. A span of 0 or less counts as 1.
		return 1f / Math.max(1, widgetItem.getSpanWidth());
	}

	/** Styles the cell with its UI values (cells whose initUI takes their own type override it). */
	@Override
	public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
		((WidgetCommonCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	/** The cell's UI values from the widget's settings (a plain WidgetCommonBaseUIParameters unless the constructor names another). */
	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		// Fresh parameters on each call, filled from the section and the row's widget.
		return generate(mParametersMaker.make(), sectionId);
	}

	protected <T extends WidgetCommonBaseUIParameters> T generate(T params, String sectionId) {
		// Reads both the section's settings and those of this row's widget id.
		params.generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
		return params;
	}

	/** The row's content item. */
	protected GBItem item() {
		return widgetItem.getItem();
	}

	/** Binds the item's title, subtitle and thumbnail (any view may be null). */
	protected void bind(TextView title, TextView subtitle, ImageView image) {
		// item() must not be null here. Rows without a content item must not call bind.
		bindText(title, item().getTitle());
		bindText(subtitle, item().getSubtitle());
		if (image != null) {
			bindImage(image, item().getThumbnail());
		}
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int adapterPosition, int colPos) {
		View cell = holder.itemView;
		// Cells that are not WidgetCommonCell get no borders or margins.
		if (cell instanceof WidgetCommonCell) {
			manageBorders((WidgetCommonCell) cell, uiParameters);
			// The span is passed as the column count. With span 2, column 0 gets the left margin
			// and column 1 the right.
			manageMargins((WidgetCommonCell) cell, uiParameters, colPos, widgetItem.getSpanWidth(), true);
		}
		if (cell instanceof WidgetUnderNavbarCommonCell) {
			if (widgetItem.shouldBeginUnderNavbar()) {
				((WidgetUnderNavbarCommonCell) cell).initUnderNavbarMode();
			} else {
				((WidgetUnderNavbarCommonCell) cell).initStandardMode();
			}
		}
		// Runs last, after borders, margins and mode are set.
		if (cell instanceof IWidgetDynamicCell) {
			((IWidgetDynamicCell) cell).notifyDataSetChanged();
		}
	}

	protected void manageBorders(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters) {
		cell.showBorders(widgetItem.showBorderTop(), widgetItem.showBorderBottom());
	}

	protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters) {
		// Single column: column 0 of 1 gets both side margins.
		manageMargins(cell, uiParameters, 0, 1, true);
	}

	/**
	 * Pads the cell with the widget's margins: the left one on the line's first column, the right
	 * one on its last; with verticalMargins, the top one on the widget's first row and the bottom
	 * one on its last.
	 */
	protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters, int colPos, int nbColumns, boolean verticalMargins) {
		WidgetCommonBaseUIParameters params = (WidgetCommonBaseUIParameters) uiParameters;
		boolean sides = !widgetItem.hasOnlyVerticalMargins();
		// A full-line cell is always the last, whatever colPos says.
		boolean last = widgetItem.getSpanWidth() == 1 || colPos == nbColumns - 1;
		cell.setPadding(sides && colPos == 0 ? params.mMarginLeft : 0,
				verticalMargins && widgetItem.shouldApplyMarginTop() ? params.mMarginTop : 0,
				sides && last ? params.mMarginRight : 0,
				verticalMargins && widgetItem.shouldApplyMarginBottom() ? params.mMarginBottom : 0);
	}

	/** Shows the text, or hides the view when there is none. */
	public static void bindText(TextView view, CharSequence text) {
		if (view != null) {
			view.setText(text);
			// Null or empty text hides the view. The text is still set.
			view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		}
	}

	protected static void bindImage(ImageView view, String url) {
		// No default bitmap is passed, unlike the video cells.
		DataManager.instance().loadItemImage(url, view, null);
	}
}
