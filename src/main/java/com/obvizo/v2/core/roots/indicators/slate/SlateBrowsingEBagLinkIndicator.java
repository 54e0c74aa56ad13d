/*
 * Extends the slate classic link cell with a bag counter bullet. getViewCell builds a new
 * SlateMenuEClassicLinkView. After the parent fills the cell, refreshCell may style the bullet,
 * then observes the bag repository's variant list so that each change writes the current bag count
 * into the bullet. The bagObserver field lets each refresh unregister the observer the previous
 * refresh added, so this indicator has at most one observer on the list at a time.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.commerce.data.CommerceRepository;
import com.obvizo.v2.core.commerce.data.database.models.GBBagVariant;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEClassicLinkView;
import com.obvizo.zicabazac.R;

import java.util.List;

/**
 * class SlateBrowsingEBagLinkIndicator to be used in Slate Mode for Classic Links
 * This is an extension of the default indicator class as it contains the basket link bullet counter logic
 */
public class SlateBrowsingEBagLinkIndicator extends SlateBrowsingEClassicLinkIndicator {

    /**
     * Observer that the latest refreshCell call registered on the bag variant list; it stays null
     * before the first refresh.
     */
    private Observer<List<GBBagVariant>> bagObserver;

    public SlateBrowsingEBagLinkIndicator(SlateBrowsingElementClassicLink objectData) {
        super(objectData);
    }

    @Override
    public SlateMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuEClassicLinkView(context);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams uiParams, int position, int colPos) {
        super.refreshCell(viewHolder, adapter, uiParams, position, colPos);

        // Only overridable elements restyle the bullet, using the default bullet text size and the
        // element's bullet and background colors.
        if (getObjectData().isOverridable()) {
            int textSize = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_bullet_textsize);
            viewHolder.getView().viewBulletCounter.initUI(textSize, getObjectData().bulletColor, getObjectData().bulletBackgroundColor);
        }

        //we need to add the bullet count + observers
        if (bagObserver != null) {
            // Without this removal, each refresh would leave another observer attached to the same
            // list.
            CommerceRepository.getInstance().getBagRepository().getListBagVariants().removeObserver(bagObserver);
        }
        bagObserver = new Observer<List<GBBagVariant>>() {
            @Override
            public void onChanged(List<GBBagVariant> variants) {
                // The count comes from the repository's getListBagCount, not from the variants
                // list passed in.
                int listCount = CommerceRepository.getInstance().getBagRepository().getListBagCount();

                viewHolder.getView().viewBulletCounter.setBulletValue(listCount, false);
            }
        };
        // The view's context must implement LifecycleOwner or the cast throws ClassCastException;
        // the observer then follows that owner's lifecycle.
        CommerceRepository.getInstance().getBagRepository().getListBagVariants().observe((LifecycleOwner) viewHolder.getView().getContext(), bagObserver);
    }
}
