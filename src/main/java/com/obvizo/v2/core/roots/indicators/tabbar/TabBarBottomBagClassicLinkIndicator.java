/*
 * Bottom tab-bar link whose bullet shows the current bag count. initCell styles the bullet from
 * the UI parameters. On refresh, overridable elements restyle it with their own colours. Each
 * refresh then detaches the previous bag observer and registers a new one that writes the count
 * into the bullet of the holder being refreshed. The bagObserver field is the state shared across
 * refreshes, and the view's context must be a LifecycleOwner.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBBagVariant;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomMenuItemView;
import com.obvizo.zicabazac.R;

import java.util.List;

public class TabBarBottomBagClassicLinkIndicator extends TabBarBottomClassicLinkIndicator{

    /**
     * Holds the observer registered by the last refresh so the next refresh can detach it before
     * adding a new one.
     */
    private Observer<List<GBBagVariant>> bagObserver;

    public TabBarBottomBagClassicLinkIndicator(TabBarBrowsingElementClassicLink object) {
        super(object);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> viewHolder, TabBarBaseElementUIParams uiParameters) {
        super.initCell(viewHolder, uiParameters);

        int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bullet_textsize);
        viewHolder.getView().getViewBulletCounter().initUI(textSize, uiParameters.bulletColor, uiParameters.bulletBackgroundColor);
    }


    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> viewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int position, int colPos) {
        super.refreshCell(viewHolder,adapter, uiParameters,  position, colPos);

        // Overridable elements replace the colours applied in initCell with their own bullet
        // colours.
        if (getObjectData().isOverridable()) {
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bullet_textsize);
            viewHolder.getView().getViewBulletCounter().initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }

        // Removing the old observer stops repeated refreshes from stacking observers that would
        // keep writing into an earlier holder's view.
        if (bagObserver != null) {
            CommerceRepository.getInstance().getBagRepository().getListBagVariants().removeObserver(bagObserver);
        }
        bagObserver = new Observer<List<GBBagVariant>>() {
            @Override
            public void onChanged(List<GBBagVariant> gbBagModels) {
                // The count comes from the repository, not from the list passed to onChanged.
                int listCount = CommerceRepository.getInstance().getBagRepository().getListBagCount();
                viewHolder.getView().getViewBulletCounter().setBulletValue(listCount, false);
            }
        };
        // The cast throws ClassCastException if the view's context is not a LifecycleOwner, and
        // observation is tied to that owner's lifecycle.
        CommerceRepository.getInstance().getBagRepository().getListBagVariants().observe((LifecycleOwner)viewHolder.getView().getContext(), bagObserver);
    }
}
