/*
 * A chat-list row that shows one conversation's avatar, name, last message, time, unread marker
 * and blocked overlay, and lets the user swipe the foreground view left to reveal mark-as-read,
 * block and delete buttons beneath it. Each constructor inflates the layout into mContent and
 * creates a ViewDragHelper. initUI must run before refresh, because it looks up the child views,
 * styles them and wires their clicks, while refresh binds a conversation and its saved swipe
 * state. Touches flow from onInterceptTouchEvent and onTouchEvent into the helper, whose callback
 * clamps the main view between -mUnderViewWidth and mInitViewLeft; computeScroll drives settling.
 * Swipe changes go to OnMessageCellSwipe, and drag changes go to the click listener.
 */
package com.obvizo.v2.core.chat.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChatListClassicCell extends CommonCell2 {

    private static final String TAG = "ChatListClassicCell";

    /**
     * Fraction of the under-view width past which a release with zero horizontal velocity opens
     * the cell; with a 120 px under view, a drag beyond 60 px opens it.
     */
    private static final float MARK_AS_READ_DRAG_PROGRESS = 0.5f;
    public RoundedImageView      mIcon;

    public View                  mainView;


    private View                 mMarkAsReadButton;
    protected TextView           mMessage;
    private TextView             mMsgTime;
    /**
     * Width in pixels of the action area revealed by a swipe. It starts as the cell-height
     * dimension and is replaced by the measured width of underView once the runnables posted in
     * initUI and the show/hide methods run.
     */
    private int                  mUnderViewWidth;
    /**
     * Resting left edge of mainView when closed, and the right-hand clamp bound. It is 0 until the
     * runnable posted in initUI reads the laid-out position.
     */
    private int                  mInitViewLeft;
    protected TextView           mName;
    protected TextView           blockText;
    private ChatListClassicAdapter.OnMessageClickedListener mClickListener;

    private ImageView chat_delete_imageView;
    private ImageView chat_read_imageView;
    private ImageView msg_block_imageView;

    private final ViewDragHelper mDragHelper;
    /**
     * Adapter position from the latest refresh; every action click reports it to the click
     * listener.
     */
    private int                  mPositionIndex            = 0;

    /**
     * Written only by updateChangedSwipeState; onViewDragStateChanged reads it to decide whether a
     * pending mark-as-read hide may run.
     */
    private boolean              mIsSwipeOpened            = true;
    /**
     * Set by the mark-as-read click so the button is hidden once the closing slide reaches idle,
     * not while the cell is still sliding.
     */
    private boolean              mShouldHideMarkAsReadButton = false;
    /**
     * Per-conversation state supplied by refresh; onLayout re-applies it, so a recycled view shows
     * this conversation's open or closed position.
     */
    private MessageListCellState mCurrentCellState;
    private OnMessageCellSwipe   mOnMessageCellSwipe;
    private GBChatConversation mCurrentConversation;

    private boolean              mIsDragging               = false;

    protected int mCesureOffset;

    public ImageView mIconNewMsg;

    public View mBlockedUserOverlay;
    public View underView;

    SettingsConstants.TemplateType templateType;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context
     *            The {@link Context} the view is running in, <strong>through which it can access
     *            the current theme, resources, etc.</strong>
     */
    public ChatListClassicCell(Context context) {
        super(context);
        // Provisional width used until underView is measured; all three constructors repeat this
        // setup.
        mUnderViewWidth = GBApplication.getAppResources().getDimensionPixelSize(
                R.dimen.chat_list_cell_height);
        mInitViewLeft = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chat_list_classic_cell, mContent, true);
        // The helper drags children of mContent with sensitivity 1; the callback below decides
        // which child moves and within what bounds.
        mDragHelper = ViewDragHelper.create(mContent, 1f, new MessageCellDragHelper());


    }

    /**
     * Constructor that is called when inflating a view from XML. This is called when a view is
     * being constructed from an XML file, supplying attributes that were specified in the XML file.
     * This version uses a default style of 0, so the only attribute values applied are those in the
     * Context's Theme and the given AttributeSet.
     *
     * @param context
     *            The Context the view is running in, through which it can access the current theme,
     *            resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     */
    public ChatListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        mUnderViewWidth = GBApplication.getAppResources().getDimensionPixelSize(
                R.dimen.chat_list_cell_height);
        mInitViewLeft = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chat_list_classic_cell, mContent, true);
        mDragHelper = ViewDragHelper.create(mContent, 1f, new MessageCellDragHelper());
    }

    /**
     * Perform inflation from XML and apply a class-specific base style.
     *
     * @param context
     *            The Context the view is running in, through which it can access the current theme,
     *            resources, etc.
     * @param attrs
     *            The attributes of the XML tag that is inflating the view.
     * @param defStyle
     *            The default style to apply to this view. If 0, no style will be applied (beyond
     *            what is included in the theme). This may either be an attribute resource, whose
     *            value will be retrieved from the current theme, or an explicit style resource.
     */
    public ChatListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mUnderViewWidth = GBApplication.getAppResources().getDimensionPixelSize(
                R.dimen.chat_list_cell_height);
        mInitViewLeft = 0;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.chat_list_classic_cell, mContent, true);
        mDragHelper = ViewDragHelper.create(mContent, 1f, new MessageCellDragHelper());
    }

    /**
     * ViewDragHelper callback that allows only horizontal motion of mainView, tracks how far it is
     * revealed and snaps it open or closed on release.
     */
    private class MessageCellDragHelper extends ViewDragHelper.Callback {

        /**
         * Revealed fraction of the under view: 0 when closed, 1 when fully open. It is updated on
         * every position change and read on release.
         */
        float mDragOffset = 0f;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            GBLog.d(TAG, "tryCaptureView " + (child == mainView));
            // Only capture the main view, not the under view
            return child == mainView;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int targetX = mInitViewLeft;
            GBLog.d(TAG, "onViewReleased and velx = " + xvel + "  vely" + yvel);

            // Open the under view on swipe left or on release if cell has been
            // revealed more than MARK_AS_READ_DRAG_PROGRESS
            if (xvel < 0 || (xvel == 0 && mDragOffset > MARK_AS_READ_DRAG_PROGRESS)) {
                targetX = targetX - mUnderViewWidth;
            }
            GBLog.d(TAG, "new Left " + targetX);
            // This only starts the settle animation; computeScroll advances it frame by frame
            // until continueSettling reports it is done.
            mDragHelper.settleCapturedViewAt(targetX, releasedChild.getTop());
            invalidate();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive horizontal range marks the view as horizontally draggable when the helper
            // checks touch slop.
            return mUnderViewWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {


            final int newLeft;
            // Do not drag right past the initial position
            if (left > mInitViewLeft) {
                newLeft = mInitViewLeft;
            }
            // Do not allow swipe more left than the under view width
            else if (left < -mUnderViewWidth) {
                newLeft = -mUnderViewWidth;
            } else {
                newLeft = left;
            }
            GBLog.d(TAG, "clampViewPositionHorizontal " + left + ", " + dx + " newLeft: "
                    + newLeft);
            return newLeft;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            GBLog.d(TAG, "clampViewPositionVertical - top: " + top + " dy: " + dy);

            // The base Callback returns 0 here, so the main view's top does not move during a
            // drag.
            return super.clampViewPositionVertical(child, top, dy);
        }


        @Override
        public int getViewVerticalDragRange(View child) {
            GBLog.d(TAG, "getViewVerticalDragRange");

            // A positive vertical range lets vertical movement count toward the helper's
            // touch-slop check; the vertical clamp above still keeps the top fixed.
            return 10000;

        }

        @Override
        public void onViewDragStateChanged(int state) {
            GBLog.d(TAG, "onViewDragStateChanged  " + state);

            // At idle, the cell counts as open whenever mainView rests anywhere other than its
            // initial left.
            if (state == ViewDragHelper.STATE_IDLE) {
                updateChangedSwipeState(mainView.getLeft() != mInitViewLeft, false);
                // Deferred hide of the mark-as-read button requested by its click. It runs only
                // after the cell has closed, so the change in under-view width does not disturb
                // the slide.
                if (!mIsSwipeOpened && mMarkAsReadButton.getVisibility() == View.VISIBLE &&
                        mShouldHideMarkAsReadButton) {
                    hideMarkAsReadButton();
                }
                setIsDragging(false);
            }
            else if (state == ViewDragHelper.STATE_DRAGGING){
                setIsDragging(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example: mInitViewLeft 0, width 120, left -60 gives an offset of 0.5.
            mDragOffset = (float) (-left + mInitViewLeft) / mUnderViewWidth;
            GBLog.d(TAG, "onViewPositionChanged" + " and dragoffset = " + mDragOffset + " left: "
                    + left + "top: " + top + " dx: " + dx + " dy: " + dy);
        }
    }

    public void initUI(ChatListClassicAdapter.OnMessageClickedListener clickListener,
            Typeface nameTF, int nameSize, int nameColor, Typeface messageTF, int messageSize,
            int messageColor, Typeface timeTF, int timeSize, int timeColor, int backgroundColor,
            int intercellPadding, int separatorColor, SettingsConstants.SeparatorType separatorType,
            int separatorWidth, String separatorImage, SettingsConstants.TemplateType templateType,
            int deleteColor, int blockColor, int markReadColor, int actionColor) {
        // The parent applies separator and background styling; the lookups below require the
        // layout inflated by the constructor.
        super.initUI(separatorColor, separatorType, separatorWidth, separatorImage, backgroundColor);
        mClickListener = clickListener;

        mName = (TextView) findViewById(com.obvizo.v2.R.id.user_name);
        mMessage = (TextView) findViewById(com.obvizo.v2.R.id.message_text);
        mMsgTime = (TextView) findViewById(com.obvizo.v2.R.id.user_msg_time);
        mCesureOffset = intercellPadding;
        mIconNewMsg = (ImageView) findViewById(com.obvizo.v2.R.id.new_message_icon);

        // The unread marker takes the name colour.
        UiUtils.setTintDrawable(mIconNewMsg.getDrawable(), nameColor);





        mIcon = (RoundedImageView) findViewById(com.obvizo.v2.R.id.user_icon_round);

        this.templateType = templateType;

        // The template picks the avatar style. Rounded uses radius 1 and a fixed icon size. Square
        // uses radius 0 and hides the unread marker, which refresh then leaves untouched. No-pic
        // hides the avatar entirely.
        switch (templateType) {
            case CHAT_LIST_ROUNDED:
                mIcon.setImageRadius(1);
                setRoundedImageDimensions();
                break;
            case CHAT_LIST_SQUARE:
                mIcon.setImageRadius(0);
                mIconNewMsg.setVisibility(View.GONE);
                break;
            case CHAT_LIST_NO_PIC:
                mIcon.setVisibility(View.GONE);
                break;
            default:
                mIcon.setImageRadius(1);
        }
        mName.setTextColor(nameColor);
        mName.setTypeface(nameTF);
        mName.setTextSize(nameSize);

        mMessage.setTextColor(messageColor);
        mMessage.setTypeface(messageTF);
        mMessage.setTextSize(messageSize);

        mMsgTime.setTextColor(timeColor);
        mMsgTime.setTypeface(timeTF);
        mMsgTime.setTextSize(timeSize);

        View delete = findViewById(com.obvizo.v2.R.id.chat_delete_msg);
        // Each action button first slides the cell shut with animation, then reports the position
        // stored by the last refresh.
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSwipe(true);
                mClickListener.onDeleteClicked(mPositionIndex, ChatListClassicCell.this);
            }
        });
        delete.setBackgroundColor(deleteColor);


        chat_delete_imageView = (ImageView) delete.findViewById(com.obvizo.v2.R.id.chat_delete_imageView);
        UiUtils.setTintDrawable(chat_delete_imageView.getDrawable(), actionColor);

        TextView delete_textView = (TextView) findViewById(com.obvizo.v2.R.id.chat_delete_textView);
        delete_textView.setTextColor(actionColor);
        delete_textView.setText(Languages.getDeleteMessage());


        TextView read_textView = (TextView) findViewById(com.obvizo.v2.R.id.chat_read_textView);
        read_textView.setTextColor(actionColor);
        read_textView.setText(Languages.getMarkAsReadMessage());
        chat_read_imageView = (ImageView) findViewById(com.obvizo.v2.R.id.chat_read_imageView);
        UiUtils.setTintDrawable(chat_read_imageView.getDrawable(), actionColor);

        View blockUser = findViewById(com.obvizo.v2.R.id.chat_block_user);
        blockUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSwipe(true);
                mClickListener.onBlockUserClicked(mPositionIndex);
            }
        });
        blockUser.setBackgroundColor(blockColor);

        mMarkAsReadButton = findViewById(com.obvizo.v2.R.id.chat_mark_read);
        mMarkAsReadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag before closing so the idle callback hides the button once the
                // slide ends.
                mShouldHideMarkAsReadButton = true;
                closeSwipe(true);
                mClickListener.onMarkAsRead(mPositionIndex);
            }
        });
        mMarkAsReadButton.setBackgroundColor(markReadColor);


        msg_block_imageView = (ImageView) findViewById(com.obvizo.v2.R.id.msg_block_imageView);
        UiUtils.setTintDrawable(msg_block_imageView.getDrawable(), actionColor);

        blockText = (TextView) findViewById(com.obvizo.v2.R.id.chat_block_textView);
        blockText.setTextColor(actionColor);

        underView  = findViewById(com.obvizo.v2.R.id.view_under);
        // Posting waits for layout so the measured width is real; the width depends on which
        // action buttons are visible.
        underView.post(new Runnable() {

            @Override
            public void run() {
                mUnderViewWidth = underView.getMeasuredWidth();
            }
        });



        mainView = findViewById(com.obvizo.v2.R.id.main_view);
        // Captures the laid-out left edge after layout; it serves as the closed position and the
        // right-hand clamp bound.
        mainView.post(new Runnable() {

            @Override
            public void run() {
                mInitViewLeft = mainView.getLeft();
            }
        });
        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSwipe(true);
                mClickListener.onMessageClicked(mPositionIndex);
            }
        });

        mainView.setBackgroundColor(backgroundColor);


        mBlockedUserOverlay = mainView.findViewById(com.obvizo.v2.R.id.frame_user_blocked);

    }

    /**
     * Gives the avatar a square size from the rounded-icon dimension. The cast requires the icon's
     * parent to be a LinearLayout.
     */
    private void setRoundedImageDimensions() {
        int roundedImageWidthHeight = this.getResources()
                .getDimensionPixelSize(R.dimen.chat_list_cell_rounded_icon_size);

        LinearLayout.LayoutParams currentLayoutParams = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
        currentLayoutParams.height = roundedImageWidthHeight;
        currentLayoutParams.width = roundedImageWidthHeight;
        mIcon.setLayoutParams(currentLayoutParams);
    }

    /**
     * Binds a conversation to the recycled row. bmMask is passed to the image loader together with
     * the avatar view. When there is no other user, the name and image left from the previous
     * binding remain.
     */
    public void refresh(int position, GBChatConversation gbConversation, Bitmap bmMask,
            MessageListCellState currentState) {





        mCurrentConversation = gbConversation;
        mCurrentCellState = currentState;
        mPositionIndex = position;

        if (mCurrentConversation.getOtherUser() != null) {
            mName.setText(mCurrentConversation.getOtherUser().getName());
            DataManager.instance().loadItemImage(
                    mCurrentConversation.getOtherUser().getUrlPhoto(), mIcon, bmMask);
        }
        mMessage.setText(mCurrentConversation.getLastMessage().getMessage());

        // The unread marker is toggled only outside the square template, which hid it in initUI.
        if (templateType != SettingsConstants.TemplateType.CHAT_LIST_SQUARE) {
            if (mCurrentConversation.isLastMessageRead()) {
                mIconNewMsg.setVisibility(View.INVISIBLE);
            } else {
                mIconNewMsg.setVisibility(View.VISIBLE);
            }
        }

        // The mark-as-read button follows the read state. Changing its visibility changes the
        // under-view width, which show and hide re-measure.
        if (mCurrentConversation.isLastMessageRead() && mMarkAsReadButton.getVisibility() ==
                View.VISIBLE) {
            hideMarkAsReadButton();
        } else if (!mCurrentConversation.isLastMessageRead() && mMarkAsReadButton.getVisibility() ==
                View.GONE){
            showMarkAsReadButton();
        }


        mMsgTime.setText(generateMessageDate(mCurrentConversation.getLastMessage().getDate()));
        // A blacklisted conversation shows the overlay, switches the block action to unblock,
        // hides the message and time, and always hides mark-as-read.
        if (mCurrentConversation.isBlacklisted()) {
            mBlockedUserOverlay.setVisibility(View.VISIBLE);
            blockText.setText(Languages.getUnblockUser());
            mMessage.setVisibility(View.GONE);
            mMsgTime.setVisibility(View.GONE);
            hideMarkAsReadButton();
        } else {
            mBlockedUserOverlay.setVisibility(View.INVISIBLE);
            blockText.setText(Languages.getBlockUser());
            mMessage.setVisibility(View.VISIBLE);
            mMsgTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Formats the time on the row: a same-day message uses the hour pattern, an older one uses the
     * other configured pattern, and a null date is logged and shown as an empty string.
     */
    private String generateMessageDate(Date cellDate) {
        if (cellDate != null) {
            final Date nowDate = Calendar.getInstance().getTime();
            boolean isSameDay = this.checkDatesSameDate(cellDate, nowDate);
            if (isSameDay) {
                return new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormathour())
                        .format(cellDate);
            } else {
                return new SimpleDateFormat(Settings.getGbsettingsDatelocalisationFormattxt4())
                        .format(cellDate);
            }
        } else {
            GBLog.e(TAG, "The message was received without any date. An empty date was used instead.");
            return "";
        }
    }

    /**
     * Compares calendar year and day-of-year in the default time zone, so day 365 of one year and
     * day 365 of the next do not match.
     */
    private boolean checkDatesSameDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return ((cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)) &&
                (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)));
    }

    /**
     * Each layout re-applies the saved state. isOnAnim is consumed once and reset, so later
     * layouts snap without animating. With no state, the cell closes instantly. Because open and
     * close check the current left edge, repeated layouts do not shift the view twice.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mCurrentCellState != null) {
            if (mCurrentCellState != null && mCurrentCellState.isCellOpened()) {
                openSwipeCell(mCurrentCellState.isOnAnim());
            } else {
                closeSwipe(mCurrentCellState != null && mCurrentCellState.isOnAnim());
            }
            mCurrentCellState.setIsOnAnim(false);
        } else {
            closeSwipe(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The swipe listener sees every touch before the drag helper does.
        if (getOnMessageCellSwipe() != null) {
            getOnMessageCellSwipe().isTouchEventAllowed(ev, mCurrentConversation);
        }
        // Once the helper decides to intercept, the gesture is taken from the child click
        // listeners and only horizontal slop is checked.
        if (mDragHelper.shouldInterceptTouchEvent(ev)) {
            mDragHelper.checkTouchSlop(ViewDragHelper.DIRECTION_HORIZONTAL);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getOnMessageCellSwipe() != null) {
            getOnMessageCellSwipe().isTouchEventAllowed(ev, mCurrentConversation);
        }

        // Events reach the helper only while the callback reports dragging. The parent is told not
        // to intercept so the list does not scroll, and y is forced to 0 so vertical finger motion
        // cannot move the view. Returning true keeps the gesture coming to this cell.
        if (isIsDragging()) {
            getParent().requestDisallowInterceptTouchEvent(true);
            ev.setLocation(ev.getX(), 0);

            mDragHelper.processTouchEvent(ev);
        }
        return true;
    }

    public boolean isIsDragging() {
        return mIsDragging;
    }

    /**
     * Every change in drag state is also forwarded to the click listener.
     */
    public void setIsDragging(boolean isDragging) {
        this.mIsDragging = isDragging;
        if (mClickListener != null) {
            mClickListener.onSwipeStateChange(isIsDragging());
        }
    }

    /**
     * Showing the button widens the under view, so the width is re-measured after the next layout.
     */
    private void showMarkAsReadButton() {
        mMarkAsReadButton.setVisibility(View.VISIBLE);
        underView.post(new Runnable() {
            @Override
            public void run() {
                mUnderViewWidth = underView.getMeasuredWidth();
            }
        });
    }

    /**
     * Clearing the flag here means a pending deferred hide runs at most once.
     */
    private void hideMarkAsReadButton() {
        mShouldHideMarkAsReadButton = false;
        mMarkAsReadButton.setVisibility(View.GONE);
        underView.post(new Runnable() {
            @Override
            public void run() {
                mUnderViewWidth = underView.getMeasuredWidth();
            }
        });

        // Hiding mark-as-read also hides the unread marker, except in the square template where
        // the marker is never shown.
        if (templateType != SettingsConstants.TemplateType.CHAT_LIST_SQUARE) {
            mIconNewMsg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Acts only when mainView sits left of 0. The instant path moves it right by the full
     * under-view width, which returns a fully open cell at -width to 0.
     */
    private void closeSwipe(boolean withAnim) {
        if (mainView.getLeft() < 0) {
            if (withAnim) {
                mDragHelper.smoothSlideViewTo(mainView, mInitViewLeft, mainView.getTop());
            } else {
                mainView.offsetLeftAndRight(mUnderViewWidth);
            }
            // The closed state is reported at once, even while an animated slide is still running.
            updateChangedSwipeState(false, false);
            invalidate();
        }
    }

    /**
     * Acts only when the cell is not already fully open. It slides or jumps the main view to
     * -mUnderViewWidth and reports the open state immediately.
     */
    public void openSwipeCell(boolean withAnim) {
        if (mainView.getLeft() > -mUnderViewWidth) {
            if (withAnim) {
                mDragHelper.smoothSlideViewTo(mainView, -mUnderViewWidth, mainView.getTop());
            } else {
                mainView.offsetLeftAndRight(-mUnderViewWidth);
            }

            updateChangedSwipeState(true, false);
            invalidate();
        }
    }

    /**
     * Keeps mIsSwipeOpened in step with what the swipe listener is told.
     */
    private void updateChangedSwipeState(boolean isSwipeOpen, boolean isOnAnim) {
        mIsSwipeOpened = isSwipeOpen;
        if (getOnMessageCellSwipe() != null) {
            getOnMessageCellSwipe().onCellSwipeChange(isSwipeOpen, isOnAnim,
                    mCurrentConversation);
        }
    }

    /**
     * Drives the animations started by settleCapturedViewAt and smoothSlideViewTo, requesting
     * another frame until settling finishes.
     */
    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public OnMessageCellSwipe getOnMessageCellSwipe() {
        return mOnMessageCellSwipe;
    }

    public void setOnMessageCellSwipe(OnMessageCellSwipe onMessageCellSwipe) {
        this.mOnMessageCellSwipe = onMessageCellSwipe;
    }

    /**
     * Swipe state kept per conversation outside the view, so a row's open position survives
     * recycling. isOnAnim is a one-shot request that onLayout consumes.
     */
    public static class MessageListCellState {
        private boolean              isCellOpened;
        private GBChatConversation   gbConversation;
        private boolean              isOnAnim;

        /**
         * A new state always starts closed, with no pending animation.
         */
        public MessageListCellState(GBChatConversation gbConversation) {
            super();
            this.gbConversation = gbConversation;
            this.isCellOpened = false;
        }

        public boolean isCellOpened() {
            return isCellOpened;
        }

        public void setIsCellOpened(boolean isCellOpened) {
            this.isCellOpened = isCellOpened;
        }

        public GBChatConversation getGbChatConversation() {
            return gbConversation;
        }

        public boolean isOnAnim() {
            return isOnAnim;
        }

        public void setIsOnAnim(boolean isOnAnim) {
            this.isOnAnim = isOnAnim;
        }
    }

    /**
     * Receives swipe open and close changes and every touch on the cell, each with the bound
     * conversation.
     */
    public interface OnMessageCellSwipe {
        public void onCellSwipeChange(boolean isSwipeOpen, boolean isOnAnim,
                GBChatConversation gbConverstion);

        public boolean isTouchEventAllowed(MotionEvent ev, GBChatConversation gbConverstion);
    }
}
