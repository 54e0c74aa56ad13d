/*
 * Builds the floating button overlay in two steps. initUI rebuilds the main button and an empty,
 * hidden menu column. Entries queued with addSecondaryFloatingButton become views only when
 * cleanAndCommit runs. The main button's click checks the menu's child count at tap time: once any
 * entry is committed it toggles the menu, otherwise it forwards to the main listener. initUI must
 * run before cleanAndCommit or setMenuOpened, which use the views it creates.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay holding a floating button at the bottom end of the screen. With secondary buttons the
 * main button opens and closes a menu of them; a tap on an entry reports its position (in the
 * order the entries were added) to the menu listener. Without any, a tap goes to the main
 * button's listener.
 */
public class FloatingButtonContainerView extends FrameLayout {

	private FloatingButtonView mMainButton;
	private LinearLayout mMenuContainer;
	/**
	 * Entries wait here until cleanAndCommit. Calling initUI again does not clear this queue.
	 */
	private final List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> mPendingEntries = new ArrayList<>();
	private GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener mOnMenuClickListener;
	private View.OnClickListener mOnMainClickListener;

	public FloatingButtonContainerView(Context context) {
		super(context);
		// Only the code constructor sets full-screen params; the XML constructor keeps the
		// inflated ones.
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public FloatingButtonContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initUI(String sectionId, FloatingButtonView.FloatingButtonUIParameters parameters) {
		// Clears earlier views, so a second initUI also drops any committed menu entries.
		removeAllViews();
		int margin = UiUtils.convertDpToPixel(16, getContext());
		int size = UiUtils.convertDpToPixel(56, getContext());

		mMenuContainer = new LinearLayout(getContext());
		mMenuContainer.setOrientation(LinearLayout.VERTICAL);
		mMenuContainer.setGravity(Gravity.END);
		mMenuContainer.setVisibility(View.GONE);
		LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
		// The right margin centres the 40dp entry buttons under the 56dp main button: 16 + (56 -
		// 40) / 2 = 24dp. The bottom margin, 2 × 16 + 56 = 88dp, keeps the menu 16dp above the
		// main button.
		menuParams.setMargins(margin, margin, margin + (size - UiUtils.convertDpToPixel(40, getContext())) / 2, margin * 2 + size);
		addView(mMenuContainer, menuParams);

		mMainButton = new FloatingButtonView(getContext());
		mMainButton.initUI(parameters);
		LayoutParams buttonParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
		buttonParams.setMargins(margin, margin, margin, margin);
		addView(mMainButton, buttonParams);
		mMainButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMenuContainer.getChildCount() > 0) {
					// The menu opens when it is not VISIBLE and closes otherwise.
					setMenuOpened(mMenuContainer.getVisibility() != View.VISIBLE);
				} else if (mOnMainClickListener != null) {
					mOnMainClickListener.onClick(v);
				}
			}
		});
	}

	/** Queues a menu entry; cleanAndCommit shows the queued entries. */
	public FloatingButtonContainerView addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters parameters) {
		mPendingEntries.add(parameters);
		return this;
	}

	/** Replaces the menu's entries by the queued ones. */
	public void cleanAndCommit() {
		// Entries already shown are replaced, not merged. Committing an empty queue leaves an
		// empty menu, and the main button then goes back to calling the main listener.
		mMenuContainer.removeAllViews();
		int spacing = UiUtils.convertDpToPixel(12, getContext());
		for (int i = 0; i < mPendingEntries.size(); i++) {
			// Copies the index so each entry's click reports its own position, counted from 0 in
			// queue order.
			final int position = i;
			FloatingButtonSecondaryContainerView entry = new FloatingButtonSecondaryContainerView(getContext(), mPendingEntries.get(i));
			entry.setOnEntryClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is closed before the callback runs. The view passed is the tapped
					// label or button, and the second argument is always null.
					setMenuOpened(false);
					if (mOnMenuClickListener != null) {
						mOnMenuClickListener.onItemClick(v, null, position);
					}
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = spacing;
			mMenuContainer.addView(entry, params);
		}
		// After clearing, a later cleanAndCommit without new additions empties the menu.
		mPendingEntries.clear();
	}

	public void setMenuOpened(boolean opened) {
		mMenuContainer.setVisibility(opened ? View.VISIBLE : View.GONE);
		mMainButton.setSelected(opened);
	}

	public void setOnMenuClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener listener) {
		mOnMenuClickListener = listener;
	}

	public void setOnMainFloatingButtonListener(View.OnClickListener listener) {
		mOnMainClickListener = listener;
	}
}
