/*
 * Shows a section's bookmarked items as a swipeable list, with an empty-state panel and a banner
 * ad. onCreateView builds the view tree, the styled empty panel, the border strips and the swipe
 * handler once, then calls refreshScreen on every call. refreshLayoutComponents shows either the
 * list or the empty panel, depending on whether mFavoritesMap is empty. A cell click collects the
 * ids of the mFavoritesMap keys and opens BookmarkDetailActivity at the clicked position. A left
 * swipe calls deleteBookmark, guarded by the mIsDeleting flag that it shares with the base class.
 * The banner manager is created on the first resume and refreshed on later ones, and its callbacks
 * fill or hide mAdView.
 */
package com.obvizo.v2.core.bookmarks.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.bookmarks.adapters.BookmarkListClassicRecyclerAdapter;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;

public class BookmarkListClassicFragment extends BookmarkBaseListFragment implements AdsManagerListener
{
	private static final String TAG = "BookmarkListClassicFragment";
	
	protected View mMainContainer;
	protected ViewGroup mEmptyContainer;
	private AdsBannerManager bannerManager;
	
	public BookmarkListClassicFragment(){super();}
	
	public BookmarkListClassicFragment(String sectionId, int position){super(sectionId, position);}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view tree and its swipe setup are built only on the first call and reused afterwards.
		// The refresh below still runs on every call.
		if (mMainContainer == null) 
		{
			// The base class builds the outer view, and the bookmark layout is then inflated into
			// its content view. The list and empty-panel lookups below depend on that inflation.
			mMainContainer = super.onCreateView(inflater, container, savedInstanceState);
			
			inflater.inflate(R.layout.bookmark_base_fragment, getContentView(), true);
			
			// These section margins set the empty panel's margins, decide which border strips get
			// colored, and give three of the four template margins.
			int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		    int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		    int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		    int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		    
			mRecyclerView = (GBRecyclerView) mMainContainer.findViewById(com.obvizo.v2.R.id.boorkmarks_list);
			
			mRecyclerAdapter = getRecyclerAdapter();
			mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
			
			mRecyclerView.setGBAdapter(mRecyclerAdapter);
			attachNavbarToScroll(mRecyclerView);
			
			mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			UiUtils.reinitRecyclerView(mRecyclerView);
			
			mEmptyContainer = (ViewGroup) mMainContainer.findViewById(com.obvizo.v2.R.id.bookmarks_empty);
			float opacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
			// The empty panel uses the list background color with the section's list opacity
			// added, so it matches the list it replaces.
			mEmptyContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId), opacity));
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			
			// The navbar height is added to the top margin so the panel starts below the
			// navigation bar. For example, a top margin of 8 and a navbar height of 56 place it at
			// 64.
			params.setMargins(marginLeft, marginTop + mNavbar.getNavBarHeight(), marginRight, marginBottom);
			mEmptyContainer.setLayoutParams(params);
			
			GBTextView textView = (GBTextView) mEmptyContainer.findViewById(com.obvizo.v2.R.id.bookmark_nocontent_text);
			textView.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(mSectionId));
			textView.setText(Settings.getGbsettingsSectionsEmptytext(mSectionId));
			
			ImageView imageView = (ImageView) mEmptyContainer.findViewById(com.obvizo.v2.R.id.bookmark_nocontent_icon);
			imageView.setColorFilter(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
			
			int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
			// A border strip is colored only on a side with a nonzero margin. A side with a zero
			// margin keeps the strip's layout background.
			if(marginTop != 0)
			{
				mMainContainer.findViewById(com.obvizo.v2.R.id.cell_border_top).setBackgroundColor(borderColor);
			}
			if(marginLeft != 0)
			{
				mMainContainer.findViewById(com.obvizo.v2.R.id.cell_border_left).setBackgroundColor(borderColor);
			}
			if(marginRight != 0)
			{
				mMainContainer.findViewById(com.obvizo.v2.R.id.cell_border_right).setBackgroundColor(borderColor);
			}
			if(marginBottom != 0)
			{
				mMainContainer.findViewById(com.obvizo.v2.R.id.cell_border_bottom).setBackgroundColor(borderColor);
			}
			
			// The bottom template margin comes from the floating-button padding dimension, not
			// from marginBottom. marginBottom only affects the empty panel and the bottom border
			// strip.
			setTemplateMargins(marginLeft, marginTop, marginRight, getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding), true);
			setUpItemTouchHelper();
		}
		// Runs on every call, including when the cached view is reused, so the list and empty
		// state reflect the current bookmarks.
		refreshScreen();
		
		return mMainContainer;
	}
	
	@Override
	protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) 
	{
		FragmentActivity activity = getActivity();
				
		Intent detailIntent = new Intent(activity, BookmarkDetailActivity.class);
		// The detail screen browses ids in the key order of mFavoritesMap, and selectedItem is the
		// clicked position within that order.
		ArrayList<GBItem> list = new ArrayList<GBItem>(mFavoritesMap.keySet());
		
		// create the list of detail items to browse between in the detail screen
		ArrayList<String> itemIds = new ArrayList<String>();
		for(GBItem gbItem : list)
		{
			itemIds.add(gbItem.getId());
		}
		
		// Nothing opens if there are no bookmarks or the position is out of range. For example,
		// with 3 bookmarks, positions 0 to 2 open and position 3 is ignored.
		if(!itemIds.isEmpty() && position < itemIds.size() && position >= 0)
		{
			detailIntent.putStringArrayListExtra("items_ids", itemIds);
			detailIntent.putExtra("selectedItem", position);
			detailIntent.putExtra("sectionIndex", mSectionId);
			
			GBLog.w(TAG, activity.getClass().getName());
			activity.startActivity(detailIntent);
			activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
		}
	}
	
	@Override
	protected GBBaseRecyclerAdapter generateAdapter(String sectionId) 
	{
		return new BookmarkListClassicRecyclerAdapter(getActivity(), sectionId);
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
	    // The first resume creates the manager, with this fragment as the listener that receives
	    // onAdExists and onAdFailed. Later resumes only refresh the existing banner.
	    if(bannerManager==null)
	    {
	    	bannerManager = new AdsBannerManager(getActivity(), this, false, mSectionId);
	    }
	    else
	    {
	    	bannerManager.refreshBanner(getActivity());
	    }
	}
	
	@Override
	protected void refreshLayoutComponents() 
	{
		// Exactly one of the two views is visible. INVISIBLE keeps each view's layout space while
		// it is hidden.
		mRecyclerView.setVisibility(mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
		mEmptyContainer.setVisibility(!mFavoritesMap.isEmpty() ? View.INVISIBLE : View.VISIBLE);
	}
	
	private void setUpItemTouchHelper() 
	{
		// A drag flag of 0 turns off drag-to-reorder, and swiping is allowed only to the left.
		ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) 
		{
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,	RecyclerView.ViewHolder target) 
			{
				return false;
			}
			
			@Override
			public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
			{
				return super.getSwipeDirs(recyclerView, viewHolder);
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipedDir) 
			{
				// While mIsDeleting is true, further swipes start no deletion. It is set just
				// before deleteBookmark is called.
				if(!mIsDeleting)
				{
					GBRecyclerViewHolder gbHolder = (GBRecyclerViewHolder)viewHolder;
					BookmarkListClassicIndicator indic = (BookmarkListClassicIndicator)gbHolder.getCurrentRecyclerViewIndicator();
					
					// The adapter position is mapped to a list-indicator position. A negative
					// result means the row has no bookmark entry, so the swipe deletes nothing.
					if (getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()) >= 0) 
					{
						GBLog.i(TAG, "position " + getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
						mIsDeleting = true;
						deleteBookmark(indic.getObjectData(), getRecyclerAdapter().getGBListIndicatorPosition(viewHolder.getAdapterPosition()));
					}
				}
			}
			
			@Override
			public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) 
			{
				if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
				{
					View itemView = viewHolder.itemView;
					// A margin of one third of the row height makes the icon a square one third of
					// the row tall, centered vertically and inset one margin from the right. For a
					// 90 px row, the icon spans right-60 to right-30 and top+30 to bottom-30.
					float iconMargin = ((float)(itemView.getBottom() - itemView.getTop())) / 3;
					//background for swipe
					Paint paintColor = new Paint();
					paintColor.setColor(Color.parseColor("#D32F2F"));
					// On a left swipe dX is negative, so the rectangle covers exactly the strip
					// the row has uncovered. For example, dX = -120 paints the rightmost 120 px.
					RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
					c.drawRect(background, paintColor);
					
					Bitmap icon;
					// The vector delete icon is turned into a bitmap because Canvas.drawBitmap
					// needs one.
					icon = UiUtils.drawableToBitmap(DataManager.getVectorDrawableFromResource(R.drawable.ic_delete));
					//icon for swipe
					c.drawBitmap(icon, null, new RectF(itemView.getRight() - 2*iconMargin, itemView.getTop() + iconMargin, itemView.getRight() - iconMargin, itemView.getBottom() - iconMargin),paintColor);	
				}
				
				// The superclass moves the item view by dX, so the row slides over the background
				// and icon drawn above.
				super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}
		};
		
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
		itemTouchHelper.attachToRecyclerView(getRecyclerView());
	}

	@Override
	public void onAdExists(GBNativeAd ad) {}

	@Override
	public void onAdExists(View view) 
	{
		// Old content is removed first, so the container holds only the newest banner.
		mAdView.removeAllViews();
  		mAdView.addView(view);
  		mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailed() 
	{
		// GONE also frees the banner's space when no ad is available.
		mAdView.setVisibility(View.GONE);
	}
}
