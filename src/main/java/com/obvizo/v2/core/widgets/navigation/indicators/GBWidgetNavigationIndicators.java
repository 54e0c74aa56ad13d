/*
 * Builds the row indicators of the navigation widgets. The five single-tile classes run the base
 * refresh, then pass their row's id as a section id to bindSection with their cell's title,
 * subtitle and image views. bindSection reads each section's title, content subtitle and
 * background image from Settings. RemoteGrid instead reads a list of target sections from the
 * widget's settings. It shows one tile per target, hides the rest, and wires each tile to open its
 * section's intent.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridIconCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationShortcutsCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualCell;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell;
import com.obvizo.v2.core.widgets.navigation.views.WRemoteNavigationGridCell;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The indicators of the navigation widgets' cells: each tile shows its target section's title,
 * subtitle and image (the row's id is the section); the remote grid shows up to six tiles.
 */
public class GBWidgetNavigationIndicators {

	/** Binds a tile: the section's title, its content subtitle and its background image. */
	static void bindSection(String sectionId, TextView title, TextView subtitle, ImageView image) {
		// Missing keys make these getters return null, so an unknown section id still reaches
		// bindText, with null texts.
		WidgetBaseIndicator.bindText(title, Settings.getGbsettingsSectionsTitle(sectionId));
		WidgetBaseIndicator.bindText(subtitle, Settings.getGbsettingsSectionsContentsubtitle(sectionId));
		// Shortcuts and RemoteGrid pass null for the image, and the null check skips the bitmap
		// lookup. Their null subtitle view is still handed to bindText.
		if (image != null) {
			image.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsBackgroundimageImageurl(sectionId)));
		}
	}

	/**
	 * Grid and Visual bind the description and the background image. GridIcon and VisualIcon bind
	 * a subtitle and an icon view instead.
	 */
	public static class Grid extends WidgetBaseIndicator {
		public Grid(GBWidgetItem item) {
			super(item, WListNavigationGridCell::new, WListNavigationGridCell.WListNavigationGridUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WListNavigationGridCell cell = (WListNavigationGridCell) holder.itemView;
			// The row's id is read as a section id. The settings values are written after the base
			// refresh, so they are the last values set on these views.
			bindSection(widgetItem.getId(), cell.getViewTextTitle(), cell.getViewTextDescription(), cell.getViewImageBackground());
		}
	}

	public static class GridIcon extends WidgetBaseIndicator {
		public GridIcon(GBWidgetItem item) {
			super(item, WListNavigationGridIconCell::new, WListNavigationGridIconCell.WNavigationGridIconUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WListNavigationGridIconCell cell = (WListNavigationGridIconCell) holder.itemView;
			bindSection(widgetItem.getId(), cell.getViewTextTitle(), cell.getViewTextSubtitle(), cell.getViewImageIcon());
		}
	}

	public static class Visual extends WidgetBaseIndicator {
		public Visual(GBWidgetItem item) {
			super(item, WListNavigationVisualCell::new, WListNavigationVisualCell.WListNavigationVisualUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WListNavigationVisualCell cell = (WListNavigationVisualCell) holder.itemView;
			bindSection(widgetItem.getId(), cell.getViewTextTitle(), cell.getViewTextDescription(), cell.getViewImageBackground());
		}
	}

	public static class VisualIcon extends WidgetBaseIndicator {
		public VisualIcon(GBWidgetItem item) {
			super(item, WListNavigationVisualIconCell::new, WListNavigationVisualIconCell.WNavigationVisualIconUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			WListNavigationVisualIconCell cell = (WListNavigationVisualIconCell) holder.itemView;
			bindSection(widgetItem.getId(), cell.getViewTextTitle(), cell.getViewTextSubtitle(), cell.getViewImageIcon());
		}
	}

	public static class Shortcuts extends WidgetBaseIndicator {
		public Shortcuts(GBWidgetItem item) {
			super(item, WListNavigationShortcutsCell::new, WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			// Only the title is bound. No subtitle or image view is passed, so a shortcut tile
			// shows just the section's title.
			bindSection(widgetItem.getId(), ((WListNavigationShortcutsCell) holder.itemView).getTitle(), null, null);
		}
	}

	/** Up to six tiles on two lines, one per target section; a tile opens its section. */
	public static class RemoteGrid extends WidgetBaseIndicator {
		public RemoteGrid(GBWidgetItem item) {
			super(item, WRemoteNavigationGridCell::new, WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters::new);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters p, int position, int colPos) {
			super.refreshCell(holder, adapter, p, position, colPos);
			final WRemoteNavigationGridCell cell = (WRemoteNavigationGridCell) holder.itemView;
			// The targets come from the widget's settings under getWidgetId(), not from the row's
			// own id used by the other navigation cells.
			List<String> targets = WidgetsSettings.getGbsettingsWidgetsTargets(widgetItem.getWidgetId());
			List<ViewGroup> tiles = cell.getListGridCells();
			cell.getViewContainerLine1().setVisibility(targets.isEmpty() ? View.GONE : View.VISIBLE);
			cell.getViewContainerLine2().setVisibility(targets.size() > 3 ? View.VISIBLE : View.GONE);
			// Tiles past the number of targets are hidden, and targets past the number of tiles
			// are ignored. With 4 targets and six tiles, tiles 0 to 3 show and 4 and 5 are GONE.
			for (int i = 0; i < tiles.size(); i++) {
				ViewGroup tile = tiles.get(i);
				tile.setVisibility(i < targets.size() ? View.VISIBLE : View.GONE);
				if (i < targets.size()) {
					final String target = targets.get(i);
					bindSection(target, (TextView) tile.findViewById(com.obvizo.v2.R.id.tvWNavigationRemoteGridCellTitle), null, null);
					// The listener is replaced on every refresh, so a recycled tile opens the
					// section it now shows. It captures the final target, not the loop index.
					tile.setOnClickListener(v -> v.getContext().startActivity(NavigationAndDetailsFactory.createSectionIntent(v.getContext(), target)));
				}
			}
			// The background image key comes from the cell's UI parameters, not from the row; the
			// cast needs p to be the RemoteGrid parameters this constructor registers.
			cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(((WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters) p).mCellBackgroundImage));
		}
	}
}
