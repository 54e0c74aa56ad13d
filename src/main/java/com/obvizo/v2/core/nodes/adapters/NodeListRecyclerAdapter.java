/*
 * Turns a list of target section ids into tile rows and draws each tile from the settings.
 * addListData picks one indicator per target, based on the template and whether the target has a
 * background image. Each indicator creates its cell and sets its layout in initCell using the node
 * section's style settings (font, effect, icon flag, alignments). It then fills the cell in
 * refreshCell with the target's own title, logo and background. None of these settings are cached:
 * every initCell and refreshCell reads them again, so cells show the settings as they stand at
 * bind time.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.nodes.views.NodeListUneGridSubCell;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsCell;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsColorCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.data.SettingsConstants.VerticalAlign;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of a navigation section, one per target section (the data are the target section ids),
 * with the target's title, background image or colour and logo. NODE_LIST_VISUELS: full-width
 * picture tiles, or a colour tile for a target without picture. NODE_LIST_UNE_GRID: the first as
 * a picture tile, the others as half-width tiles. The node section's settings give the title font,
 * the image effect, "titlewithicon", "verticalalign" and "horizontalalign".
 */
public class NodeListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Set once in the constructor; only NODE_LIST_UNE_GRID changes the row layout, and every other
	 * template takes the picture-or-colour branch.
	 */
	private final TemplateType mTemplate;

	public NodeListRecyclerAdapter(Context context, String sectionId, TemplateType template) {
		super(context, sectionId);
		mTemplate = template;
	}

	@Override
	public void addListData(List<Object> data, boolean refresh) {
		List<GBRecyclerViewIndicator> rows = new ArrayList<GBRecyclerViewIndicator>();
		// Every element must be a String, or the cast throws. With UNE_GRID and targets [a, b, c],
		// a becomes a VisuelsIndicator and b and c become UneGridSubIndicators. With another
		// template and [a, b], where only a has a background image url, the result is Visuels then
		// VisuelsColor.
		for (int i = 0; i < data.size(); i++) {
			String target = (String) data.get(i);
			if (mTemplate == TemplateType.NODE_LIST_UNE_GRID && i > 0) {
				rows.add(new UneGridSubIndicator(target));
			} else if (mTemplate == TemplateType.NODE_LIST_UNE_GRID || Utils.isStringValid(Settings.getGbsettingsSectionsBackgroundimageImageurl(target))) {
				rows.add(new VisuelsIndicator(target));
			} else {
				rows.add(new VisuelsColorIndicator(target));
			}
		}
		// The refresh flag goes unchanged to the base class, which decides whether existing rows
		// are replaced.
		addGBListIndicators(rows, refresh);
	}

	/**
	 * Reads the node section's title font, not the target's, so all tiles share one typeface, size
	 * and colour.
	 */
	private GBSettingsFont font() {
		return Settings.getGbsettingsSectionsTitlefont(mSectionId);
	}

	private boolean withIcon() {
		// A missing "titlewithicon" key reads as false.
		return Settings.section(mSectionId).path("titlewithicon").asBoolean(false);
	}

	private VerticalAlign verticalAlign() {
		// BOTTOM is the fallback passed to toEnum for the "verticalalign" text.
		return Settings.toEnum(VerticalAlign.class, Settings.section(mSectionId).path("verticalalign").asText(), VerticalAlign.BOTTOM);
	}

	private HorizontalAlign horizontalAlign() {
		return Settings.toEnum(HorizontalAlign.class, Settings.section(mSectionId).path("horizontalalign").asText(), HorizontalAlign.LEFT);
	}

	/**
	 * Static because it depends only on the target: the logo comes from the target section's
	 * settings.
	 */
	private static Drawable icon(String target) {
		return DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsLogoImageurl(target));
	}

	private static String title(String target) {
		// A target without a title yields "", so refresh never receives null.
		String title = Settings.getGbsettingsSectionsTitle(target);
		return title != null ? title : "";
	}

	/**
	 * Base of the three row kinds; its object data is the target section id that the fragment
	 * later opens on click.
	 */
	private abstract class NodeIndicator<V extends View> extends GBRecyclerViewIndicator<V, String, String> {
		NodeIndicator(String target) {
			super(target);
		}

		V sized(V cell) {
			// Each cell spans the parent's width and wraps its content's height; the half-width
			// sub tiles narrow this through getViewWidth.
			cell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}

		@Override
		public String getUIParameters(String sectionId) {
			return sectionId;
		}
	}

	private class VisuelsIndicator extends NodeIndicator<NodeListVisuelsCell> {
		VisuelsIndicator(String target) {
			super(target);
		}

		@Override
		public NodeListVisuelsCell getViewCell(Context context, ViewGroup parent) {
			return sized(new NodeListVisuelsCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<NodeListVisuelsCell> holder, String sectionId) {
			// Style comes from mSectionId (the node section), while refreshCell takes content from
			// the target; the two ids differ for every row.
			holder.getView().initUI(font().getTypeFace(), font().getSize(), Settings.getGbsettingsSectionsEffectImage(mSectionId), withIcon(), true, verticalAlign(), horizontalAlign(), false);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<NodeListVisuelsCell> holder, GBBaseRecyclerAdapter adapter, String sectionId, int adapterPosition, int colPos) {
			String target = getObjectData();
			// Every picture tile gets the same height, from the node_visuels_cell_height
			// dimension.
			holder.getView().refresh(title(target), font().getColor(), Settings.getGbsettingsSectionsBackgroundimageImageurl(target), icon(target), 0,
					mContext.getResources().getDimensionPixelSize(R.dimen.node_visuels_cell_height), 0);
		}
	}

	private class VisuelsColorIndicator extends NodeIndicator<NodeListVisuelsColorCell> {
		VisuelsColorIndicator(String target) {
			super(target);
		}

		@Override
		public NodeListVisuelsColorCell getViewCell(Context context, ViewGroup parent) {
			return sized(new NodeListVisuelsColorCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<NodeListVisuelsColorCell> holder, String sectionId) {
			holder.getView().initUI(font().getTypeFace(), font().getSize(), withIcon(), true, verticalAlign(), horizontalAlign(), false);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<NodeListVisuelsColorCell> holder, GBBaseRecyclerAdapter adapter, String sectionId, int adapterPosition, int colPos) {
			String target = getObjectData();
			// The target's background colour stands in for the picture this kind of tile lacks.
			holder.getView().refresh(title(target), font().getColor(), Settings.getGbsettingsSectionsBackgroundcolor(target), 1f, icon(target), 0);
		}
	}

	private class UneGridSubIndicator extends NodeIndicator<NodeListUneGridSubCell> {
		UneGridSubIndicator(String target) {
			super(target);
		}

		@Override
		public NodeListUneGridSubCell getViewCell(Context context, ViewGroup parent) {
			return sized(new NodeListUneGridSubCell(context));
		}

		@Override
		public void initCell(GBRecyclerViewHolder<NodeListUneGridSubCell> holder, String sectionId) {
			holder.getView().initUI(font().getTypeFace(), font().getSize(), Settings.getGbsettingsSectionsEffectImage(mSectionId), withIcon(), true, verticalAlign(), horizontalAlign(), false);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<NodeListUneGridSubCell> holder, GBBaseRecyclerAdapter adapter, String sectionId, int adapterPosition, int colPos) {
			String target = getObjectData();
			// The target's background colour is set on the cell view itself, apart from the image
			// url passed to refresh.
			holder.getView().setBackgroundColor(Settings.getGbsettingsSectionsBackgroundcolor(target));
			holder.getView().refresh(title(target), font().getColor(), Settings.getGbsettingsSectionsBackgroundimageImageurl(target), icon(target));
		}

		@Override
		public float getViewWidth() {
			return 0.5f;
		}
	}
}
