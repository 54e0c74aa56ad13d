/*
 * Fills the slate login cell and switches its layout between two arrangements. refreshCell first
 * picks the layout: when the UI params center horizontally and the element sits in the header, the
 * photo and title stack vertically; otherwise they sit side by side. It then sets the content from
 * the login state (the signed-in user's name and picture, or the element's icon and title) and
 * finally the title color. Both branches rewrite orientation, photo size, margins and title
 * visibility, so a view refreshed earlier under the other arrangement is fully reset.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.zicabazac.R;

public class SlateBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SlateMenuELoginView, GBBaseBrowsingElementLogin, SlateBaseElementUIParams> {

    public SlateBrowsingELoginIndicator(GBBaseBrowsingElementLogin objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @Override
    public SlateMenuELoginView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuELoginView> viewHolder, SlateBaseElementUIParams uiParams) {
        viewHolder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams uiParams, int position, int colPos) {
        super.refreshCell(viewHolder, adapter, uiParams, position, colPos);

        // Centered header case: a signed-in user's title is hidden so only the larger photo shows,
        // while a signed-out cell keeps its title visible.
        if (uiParams.horizontalAlignGravity == Gravity.CENTER_HORIZONTAL && getObjectData().getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER) {
            if (GBApiUserManager.instance().isLoggedIn())
                viewHolder.getView().getViewTextTitle().setVisibility(View.GONE);
            else
                viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);

            //change the layoutparameters of the view to be centered
            ImageView viewPhoto = viewHolder.getView().getViewImagePhoto();
            // Width and height always receive the same dimension, so the photo stays square.
            ViewGroup.LayoutParams layoutParams = viewPhoto.getLayoutParams();

            if (GBApiUserManager.instance().isLoggedIn())
                layoutParams.width = layoutParams.height = viewPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_bigger_size);
            else
                layoutParams.width = layoutParams.height = viewPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);

            viewPhoto.setLayoutParams(layoutParams);

            // Vertical stacking places the title under the photo. The title's layout params are
            // cast to LinearLayout.LayoutParams, which requires its parent to be a LinearLayout.
            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) viewHolder.getView().getViewTextTitle().getLayoutParams();

            // The gap moves to the top margin, and the left margin is zeroed so a value set by the
            // horizontal branch does not linger.
            textViewLayoutParams.topMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            textViewLayoutParams.leftMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(textViewLayoutParams);
        } else {
            // The title is always shown here, since the centered branch may have hidden it on this
            // same view.
            viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
            //change the layoutparameters of the view to be normal
            ImageView viewPhoto = viewHolder.getView().getViewImagePhoto();
            ViewGroup.LayoutParams layoutParams = viewPhoto.getLayoutParams();

            // A signed-in user gets the smaller photo size; a signed-out cell uses the same
            // not-logged size as in the centered branch, so only the signed-in photo changes size
            // between arrangements.
            if (GBApiUserManager.instance().isLoggedIn())
                layoutParams.width = layoutParams.height = viewPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_smaller_size);
            else
                layoutParams.width = layoutParams.height = viewPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);

            viewPhoto.setLayoutParams(layoutParams);

            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) viewHolder.getView().getViewTextTitle().getLayoutParams();

            // This mirrors the centered branch: the gap goes to the left margin beside the photo,
            // and the top margin is cleared.
            textViewLayoutParams.leftMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            textViewLayoutParams.topMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(textViewLayoutParams);
        }

        // Content is set after layout; in the centered signed-in case the name is written even
        // though the title is hidden.
        if (GBApiUserManager.instance().isLoggedIn()) {
            viewHolder.getView().getViewTextTitle().setText(GBAppUser.instance().getDisplayName());
            DataManager.instance().loadItemImage(GBAppUser.instance().getClassicUser().getProfilePictureUrl(), viewHolder.getView().getViewImagePhoto(), DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
        } else {
            Bitmap itemImage = null;
            // Colored icons are used as stored, and other icons are recolored with the element
            // color through UiUtils.createColoredBitmap.
            if (getObjectData().getIcon().isColored())
                itemImage = DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl());
            else
                itemImage = UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor());

            viewHolder.getView().getViewImagePhoto().setImageBitmap(itemImage);
            viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
        }

        // The title color is the element color in every login state and arrangement.
        viewHolder.getView().getViewTextTitle().setTextColor(getObjectData().getColor());
    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
        // The parameters come from the mode passed in and the element's browsing element location,
        // the same location the header check above reads.
        return new SlateBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
    }
}
