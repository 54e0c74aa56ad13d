package com.obvizo.v2.core.live.adapters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.live.fragments.LivePlusRadioClassic;
import com.obvizo.v2.core.live.views.LivePlusClassicCell;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter is used to create infos cells for LIveplus Radio
 * This adapter will be build with a list of Metadata items
 * every time the playing song change, we refresh the metadata list
 * When cell is created, update the color of the cell
 *
 */
public class LiveplusClassicInfosCellAdapter extends PagerAdapter {

    /**
     * Radio info cells pager: one page per metadata item when history is on and data exists,
     * otherwise a single page. The last page is always the current song cell and is the only one
     * with a usable play button.
     */
    private static final String TAG = LiveplusClassicInfosCellAdapter.class.getSimpleName();

    /**
     * Views to cells
     */
    private List<View> mViews;

    /**
     * Color of the cells
     */
    private int mBackgroundColor = 0;

    /**
     * Color of player
     */
    private int mPlayerColor;

    /**
     * Infos cell color
     */
    private int mInfosColor;

    /**
     * Text size
     */
    private int mInfosSize;

    /**
     * Text typeface
     */
    private Typeface mInfosTypeface;

    /**
     * Is the player currently loading
     */
    private boolean mIsLoading;

    /**
     * Is the player currently play or pause
     */
    private boolean mIsPlaying;

    /**
     * History disabled or enabled ?
     */
    private boolean mHistoryEnabled;

    /**
     * To know which view is the current song one
     * Tag is set to this value
     *
     * @see #instantiateItem(android.view.ViewGroup, int)
     * @see #destroyItem(android.view.ViewGroup, int, Object)
     */
    private final String currentSongCellTag = "firstView";

    /**
     * Current song cell
     *
     * @see #instantiateItem(android.view.ViewGroup, int)
     * @see #refreshCurrentSongCellUI(boolean, boolean)
     */
    private LivePlusClassicCell mCurrentSongCell;

    /**
     * List of items
     * These items are internal Metadata class (here is where we get cover art and duration)
     */
    private MetadataList mItems;

    /**
     * Use this if you don't have any thumbnail given by the stream server
     */
    private String mLiveDefaultThumb;

    /**
     * Max nb of items in history
     */
    private int mMaxItemsAllowedInSlidePager;

    private LivePlusRadioClassic livePlusFragment;

    /**
     * Init data structure and set default parameters used after
     *
     * @param playerColor          Color used for the player. This is the same one used for cells fonts, icons backgrounds...
     * @param infosSize            Metadata infos size
     * @param infosTypeface        Metadata infos font
     * @param historyEnabled       Is the history enabled by user
     * @param liveDefaultThumb     Use this if you don't have any thumbnail given by the stream server
     * @param maxItemsAllowed      Max nb of items in history
     */
    public LiveplusClassicInfosCellAdapter(LivePlusRadioClassic livePlusClassicFragment, int playerColor, int infosSize, Typeface infosTypeface, boolean historyEnabled, String liveDefaultThumb,
    int maxItemsAllowed) {
        this.livePlusFragment = livePlusClassicFragment;
        mViews = new ArrayList<View>();
        mPlayerColor = playerColor;
        mIsPlaying = false; // Default playing status (no)
        mIsLoading = false; // Default loading status
        this.mInfosTypeface = infosTypeface;
        this.mInfosSize = infosSize;
        // Infos text uses the player color at 40% opacity.
        mInfosColor = UiUtils.addOpacity(playerColor, 0.4f);
        mLiveDefaultThumb = liveDefaultThumb;
        mHistoryEnabled = historyEnabled;
        mMaxItemsAllowedInSlidePager = maxItemsAllowed;
        mItems = new MetadataList(mMaxItemsAllowedInSlidePager);
    }

    /**
     * Called from the fragment so we can update the metadata list each time
     *
     * @param metadataList List of items containing info for the view pager
     */
    public void refresh(MetadataList metadataList) {
        mItems.clear(); // Clear all old values first
        mItems.addAll(metadataList); // Add new values

        // Reset animation since we will update properly the ui
        if (mCurrentSongCell != null) {
            mCurrentSongCell.stopSpinning();
        }

        // Refresh images and duration for each view (MUST be done AFTER we built the MetadataList >>>> addAll()
        for (int i = 0; i < mItems.size() && i < mViews.size(); i++) {
            View v = mViews.get(i);
            TextView tv = (TextView) v.findViewById(R.id.liveplus_cell_duration);

            // A duration of zero or less hides the duration text, and the cover is not reloaded
            // for that cell.
            if (mItems.get(i).getDuration() > 0) {
                GBLog.d(TAG, "duration for i item "+i+" is "+mItems.get(i).getDuration());
                tv.setVisibility(View.VISIBLE);
                tv.setText(Utils.milliSecondsToTimer(mItems.get(i).getDuration())); // Refresh duration
                ImageView iv = (ImageView) v.findViewById(R.id.liveplus_cell_jacket_picture);
                // Placeholder shown until the cover at getCoverartUrl() has loaded.
                Bitmap defaultBitmap = BitmapFactory.decodeResource(GBApplication.getAppResources(), com.obvizo.zicabazac.R.drawable.live_plus_default_thumb_retina);
                DataManager.instance().loadItemImage(mItems.get(i).getCoverartUrl(), // Refresh cover
                        iv, defaultBitmap, true, false, false);
            }else {
                tv.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // Only the current song cell carries this tag. Stopping its spinner and dropping the
        // reference keeps refreshCurrentSongCellUI from touching a view that left the pager.
        if (view.getTag() != null && view.getTag().equals(currentSongCellTag)){
            mCurrentSongCell.stopSpinning();
            mCurrentSongCell = null;
            GBLog.d(TAG, "destroying item");
        }
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Init the view
        LivePlusClassicCell cell = new LivePlusClassicCell(container.getContext());

        // Init view data
        if (mItems.size() != 0) {
            // Without metadata the cell is built from a null item, which shows the default
            // liveplus cell.
            cell.initUI(mBackgroundColor, mPlayerColor, mInfosColor, mInfosSize, mInfosTypeface, mItems.get(position), LiveplusClassicInfosCellAdapter.this, mLiveDefaultThumb);
        } else {
            cell.initUI(mBackgroundColor, mPlayerColor, mInfosColor, mInfosSize, mInfosTypeface, null, LiveplusClassicInfosCellAdapter.this, mLiveDefaultThumb);
        }

        container.addView(cell);

        // Update current song cell
        // Hide every play button except for current song

        if (position != getCount() - 1) {
            cell.getPlayButton().setVisibility(View.INVISIBLE);
        } else {
            cell.setTag(currentSongCellTag);
            cell.getPlayButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    livePlusFragment.onPlayClicked();
                }
            });
            mCurrentSongCell = cell;
        }
        // Applies the last known playing and loading state, so a recreated cell does not show
        // stale controls.
        refreshCurrentSongCellUI(mIsPlaying, mIsLoading);

        // mViews is indexed by page position; an older view at this position is replaced.
        if (mViews.size() > position)
            mViews.remove(position);

        // If position is past the end of mViews, add throws. It is logged, and that view is not
        // updated by refresh().
        try {
            mViews.add(position, cell);
        } catch (Exception e) {
            GBLog.w(TAG, e.getMessage());
        }

        return cell;
    }

    @Override
    public int getCount() {
        // An empty list still gives one page, so the default cell can be shown before any metadata
        // arrives.
        return mItems.size() == 0 || !mHistoryEnabled ? 1 : mItems.size(); // If there is not any data yet, return size of 1 (to display "default" liveplus)
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Store the playing and loading status and refresh the current song cell if there is one
     *
     * @param isPlaying if the player is playing
     * @param isLoading if the player is loading
     */
    public void refreshCurrentSongCellUI(boolean isPlaying, boolean isLoading) {
        // State is stored even without a current cell so instantiateItem can apply it later.
        mIsPlaying = isPlaying;
        mIsLoading = isLoading;
        if (mCurrentSongCell != null)
            mCurrentSongCell.refreshUI(isPlaying, isLoading);
    }

    @Override
    public int getItemPosition(Object object) {
        // Always POSITION_NONE, so notifyDataSetChanged destroys and rebuilds every page with the
        // new metadata instead of keeping the old cells.
        return POSITION_NONE;
    }

}
