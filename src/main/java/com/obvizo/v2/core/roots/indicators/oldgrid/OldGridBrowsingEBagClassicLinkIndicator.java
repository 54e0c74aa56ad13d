/*
 * Extends the old-grid classic link cell with a bag counter bullet. After the parent fills the
 * cell, refreshCell may style the bullet counter, then subscribes to the bag repository's variant
 * list so that each change rewrites the bullet with the current bag count. The bagObserver field
 * carries state between refreshCell calls: the previous observer is unregistered before a new one
 * is made, so this indicator has at most one observer on the list at a time.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBBagVariant;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBrowsingEClassicLinkView;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * class OldGridBrowsingEBagClassicLinkIndicator to be used in OldGrid mode for Classic Links
 * This is an extension of the default indicator class as it contains the basket link bullet counter logic
 */
public class OldGridBrowsingEBagClassicLinkIndicator extends OldGridBrowsingEClassicLinkIndicator {

    /**
     * Observer that the latest refreshCell call registered on the bag variant list; it stays null
     * until the first refresh.
     */
    private Observer<List<GBBagVariant>> bagObserver;

    public OldGridBrowsingEBagClassicLinkIndicator(OldGridBrowsingElementClassicLink objectData) {
        super(objectData);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder<OldGridBrowsingEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams uiParams, int position, int colPos) {
        super.refreshCell(viewHolder, adapter, uiParams, position, colPos);

        // Only overridable elements get bullet styling, using the shared default bullet text size
        // and the element's own bullet and background colors.
        if (getObjectData().isOverridable()) {
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            viewHolder.getView().getViewBulletCounter().initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }
        //we need to add the bullet count + observers
        if (bagObserver != null) {
            CommerceRepository.getInstance().getBagRepository().getListBagVariants().removeObserver(bagObserver);
        }
        bagObserver = new Observer<List<GBBagVariant>>() {
            @Override
            public void onChanged(List<GBBagVariant> variants) {
                // The variants argument is not read; the bullet shows the repository's
                // getListBagCount rather than the size of the list passed in.
                int listCount = CommerceRepository.getInstance().getBagRepository().getListBagCount();

                viewHolder.getView().getViewBulletCounter().setBulletValue(listCount, false);
            }
        };
        // The view's context is cast to LifecycleOwner, so it must implement that interface or the
        // cast throws ClassCastException; the subscription is tied to that owner's lifecycle.
        CommerceRepository.getInstance().getBagRepository().getListBagVariants().observe((LifecycleOwner) viewHolder.getView().getContext(), bagObserver);
    }
}
