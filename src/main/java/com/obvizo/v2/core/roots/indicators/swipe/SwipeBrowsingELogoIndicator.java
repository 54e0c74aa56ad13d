/*
 * Builds and refreshes a swipe-menu logo cell. getViewCell creates a SwipeMenuELogoView, initCell
 * hands it the UI parameters, and refreshCell runs the base refresh and then shows either a styled
 * title or a bitmap from the element data. Padding is then chosen from the header alignment.
 * getUIParameters derives those parameters from the browsing mode and the element's location.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELogoView;
import com.obvizo.zicabazac.R;

public class SwipeBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELogoView, SwipeBrowsingElementLogo, SwipeBaseElementUIParams> {

    /**
     * The browsing mode is fixed to swipe for every logo indicator, so callers only supply the
     * element.
     */
    public SwipeBrowsingELogoIndicator(SwipeBrowsingElementLogo logo) {
        super(logo, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuELogoView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuELogoView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuELogoView> viewHolder, SwipeBaseElementUIParams uiParameters) {
        viewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int position, int colPos) {
        // The base refresh runs first, and the logo-specific visibility, content and padding are
        // applied after it.
        super.refreshCell(viewHolder, adapter, uiParameters, position, colPos);

        // Text and image are mutually exclusive: each branch shows one view and sets the other to
        // GONE, so a reused holder never keeps both visible.
        if (getObjectData().isShowTitle()) {
            viewHolder.getView().getViewTextLogo().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewImageLogo().setVisibility(View.GONE);
            viewHolder.getView().getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());
            viewHolder.getView().getViewTextLogo().setText(getObjectData().getTitleText());
            // The gradient is only set when enabled; with it disabled, this code makes no gradient
            // call at all.
            if (getObjectData().getColorGradient().isEnabled())
                viewHolder.getView().getViewTextLogo().setGBSettingsGradient(getObjectData().getColorGradient());
        } else {
            viewHolder.getView().getViewTextLogo().setVisibility(View.GONE);
            viewHolder.getView().getViewImageLogo().setVisibility(View.VISIBLE);
            // The bitmap is resolved through DataManager using the image's URL as the lookup key.
            viewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
        }

        // Left-aligned headers reuse the header left margin as padding on both sides, e.g. margin
        // 24 px and dimension 8 px give (24, 8, 24, 8). Any other gravity uses the dimension on
        // all four sides, giving (8, 8, 8, 8).
        if (uiParameters.mHeaderHorizontalAlignGravity == Gravity.LEFT) {
            int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            viewHolder.getView().setPadding(uiParameters.mHeaderMarginLeft, padding, uiParameters.mHeaderMarginLeft, padding);
        } else {
            int padding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            viewHolder.getView().setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode){
        return  new SwipeBaseElementUIParams().generateParameters(mode,getObjectData().getBrowsingElementLocation());
    }
}
