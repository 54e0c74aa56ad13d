/*
 * Renders a title-break row in the swipe menu. initCell sets up the view and marks the indicator
 * non-clickable so the row acts only as a label. refreshCell runs the base refresh and then aligns
 * the title by the element's location. It also applies the font, text, background colour, padding
 * and minimum height from the element data.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuETitleBreakView;
import com.obvizo.zicabazac.R;

public class SwipeBrowsingETitleBreakIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuETitleBreakView, SwipeBrowsingElementTitleBreak, SwipeBaseElementUIParams> {

    public SwipeBrowsingETitleBreakIndicator(SwipeBrowsingElementTitleBreak object) {
        super(object, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuETitleBreakView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuETitleBreakView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuETitleBreakView> viewHolder, SwipeBaseElementUIParams uiParameters) {
        viewHolder.getView().initUI();
        // Clickability is turned off when the cell is set up, not on each refresh.
        setClickable(false);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuETitleBreakView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int position, int colPos) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);

        // HEADER and FOOTER take their own horizontal gravity; every other location falls through
        // to the body gravity.
        switch (getObjectData().getBrowsingElementLocation()) {
            case HEADER: {
                viewHolder.getView().getViewTextTitle().setGravity(uiParameters.mHeaderHorizontalAlignGravity);
                break;
            }
            case FOOTER: {
                viewHolder.getView().getViewTextTitle().setGravity(uiParameters.mFooterHorizontalAlignGravity);
                break;
            }
            default: {
                viewHolder.getView().getViewTextTitle().setGravity(uiParameters.mBodyHorizontalAlignGravity);
                break;
            }
        }

        viewHolder.getView().getViewTextTitle().setGBSettingsFont(getObjectData().getTitleFont());
        viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
        viewHolder.getView().setBackgroundColor(getObjectData().getBackgroundColor());

        // One dimension value serves as both the vertical padding and the title's right padding.
        int paddingSmall = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);

        // The outer view gets vertical padding only. The title gets the body left margin on its
        // left, e.g. margin 16 px and dimension 8 px give the view (0, 8, 0, 8) and the title (16,
        // 0, 8, 0).
        viewHolder.getView().setPadding(0, paddingSmall, 0, paddingSmall);
        viewHolder.getView().getViewTextTitle().setPadding(uiParameters.mBodyMarginLeft, 0, paddingSmall, 0);

        // The cell height from the element data is a minimum, so longer text can still make the
        // row taller.
        viewHolder.getView().setMinimumHeight(getObjectData().getCellHeight());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode){
        return new SwipeBaseElementUIParams().generateParameters(mode,getObjectData().getBrowsingElementLocation());
    }
}
