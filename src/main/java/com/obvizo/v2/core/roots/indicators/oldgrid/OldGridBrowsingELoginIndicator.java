/*
 * Fills the old-grid login cell with either the signed-in user or the element's own icon and
 * title. getViewCell builds a new OldGridMenuELoginView, and initCell applies the UI parameters
 * that getUIParameters derives from the browsing mode and the element's location. After the
 * parent's refresh, refreshCell checks GBApiUserManager's login state and chooses the cell content
 * from it each time it runs.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.zicabazac.R;

public class OldGridBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<OldGridMenuELoginView, OldGridBrowsingElementLogin, OldGridBaseElementUIParams> {

    public OldGridBrowsingELoginIndicator(OldGridBrowsingElementLogin objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
    }

    @Override
    public OldGridMenuELoginView getViewCell(Context context, ViewGroup parent) {
        return new OldGridMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<OldGridMenuELoginView> viewHolder, OldGridBaseElementUIParams uiParams) {
        viewHolder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<OldGridMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams uiParams, int position, int colPos) {
        super.refreshCell(viewHolder, adapter, uiParams, position, colPos);

        // Signed in: the display name becomes the label, and the profile picture URL is loaded
        // into the image view, with the placeholder resource bitmap handed to loadItemImage.
        if (GBApiUserManager.instance().isLoggedIn()) {
            viewHolder.getView().getViewTextProfileName().setText(GBAppUser.instance().getDisplayName());
            DataManager.instance().loadItemImage(GBAppUser.instance().getClassicUser().getProfilePictureUrl(), viewHolder.getView().getViewImageProfile(), DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
        } else {
            // Signed out: an icon marked as colored is shown as stored in settings. Any other icon
            // is passed through UiUtils.createColoredBitmap with the element color, so it matches
            // the label color set below.
            if (getObjectData().getIcon().isColored())
                viewHolder.getView().getViewImageProfile().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()));
            else
                viewHolder.getView().getViewImageProfile().setImageBitmap(UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor()));

            // Without a user, the label falls back to the element's configured title.
            viewHolder.getView().getViewTextProfileName().setText(getObjectData().getTitle());
        }

        // This runs after both branches, so the label takes the element color whether or not a
        // user is signed in.
        viewHolder.getView().getViewTextProfileName().setTextColor(getObjectData().getColor());
    }

    @Override
    public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
        // The parameters depend on the mode passed in and on the element's browsing element
        // location.
        return new OldGridBaseElementUIParams().generateParameters(mode, getObjectData().getBrowsingElementLocation());
    }
}
