/*
 * Fullscreen tab-bar link whose bullet tracks the bag count. It mirrors the bottom-bar variant but
 * does not override initCell. As a result, bullet styling is applied here only for overridable
 * elements. Each refresh swaps the single stored observer for a new one bound to the current
 * holder.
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
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenElementView;
import com.obvizo.zicabazac.R;

import java.util.List;

public class TabBarFullscreenBagClassicLinkIndicator extends TabBarFullscreenClassicLinkIndicator {

    /**
     * Keeps the observer from the last refresh so it can be detached before a new one is
     * registered.
     */
    private Observer<List<GBBagVariant>> bagObserver;

    public TabBarFullscreenBagClassicLinkIndicator(TabBarBrowsingElementClassicLink object) {
        super(object);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarFullscreenElementView> viewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int position, int colPos) {
        super.refreshCell(viewHolder,adapter, uiParameters,  position, colPos);

        // Only overridable elements get their bullet text size and colours set in this class.
        if (getObjectData().isOverridable()) {
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bullet_textsize);
            viewHolder.getView().getViewBulletCounter().initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }

        // Detaching first keeps one bag observer per indicator instead of one per refresh.
        if (bagObserver != null) {
            CommerceRepository.getInstance().getBagRepository().getListBagVariants().removeObserver(bagObserver);
        }
        bagObserver = new Observer<List<GBBagVariant>>() {
            @Override
            public void onChanged(List<GBBagVariant> gbBagModels) {
                // The bullet value is read from the repository's count rather than from the
                // changed list.
                int listCount = CommerceRepository.getInstance().getBagRepository().getListBagCount();
                viewHolder.getView().getViewBulletCounter().setBulletValue(listCount, false);
            }
        };
        // The view's context is cast to LifecycleOwner, so a context that isn't one throws here.
        CommerceRepository.getInstance().getBagRepository().getListBagVariants().observe((LifecycleOwner)viewHolder.getView().getContext(), bagObserver);
    }
}
