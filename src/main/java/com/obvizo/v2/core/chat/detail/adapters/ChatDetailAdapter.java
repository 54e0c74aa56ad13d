/*
 * Feeds a list of chat messages into sent and received message cells for a list view. The
 * constructor reads the fonts, sizes, colors and background opacity for one section from Settings
 * once. getView then builds a cell for each row, calls its initUI with those values and then
 * refreshUI with the message. Whether a row shows a date separator depends on the previous row,
 * and whether it shows a profile picture depends on the next row. The adapter reads the list it
 * was given, and updateListItems only asks the view to redraw.
 */
package com.obvizo.v2.core.chat.detail.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.views.ChatDetailClassicReceivedMessageCell;
import com.obvizo.v2.core.chat.detail.views.ChatDetailClassicSentMessageCell;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

import java.util.List;

public class ChatDetailAdapter extends BaseAdapter {

    /**
     * Message list shared with the caller; getCount, getItemViewType, getView and showPicture all
     * index into it, and getCount treats null as an empty list.
     */
    private List<GBChatMessage> items = null;
    private Typeface mMessageTypefaceRec;
    private int mMessageSizeRec;
    private int mMessageColorRec;
    private Typeface mMessageTypefaceSen;
    private int mMessageSizeSen;
    private int mMessageColorSen;
    //Date = date, day, hour minute
    private Typeface mDateTypefaceRec;
    private int mDateSizeRec;
    private int mDateColorRec;
    private SettingsConstants.TemplateType mTemplateType;
    private Typeface mDateTypefaceSen;
    private int mDateSizeSen;
    private int mDateColorSen;
    private int mCellBackgroundColorSen;
    private int mCellBackgroundColorRec;

    //For separator date
    private Typeface mDateSeparatorTypeface;
    private int mDateSeparatorSize;
    private int mDateSeparatorColor;
    /**
     * Picture URL passed to every received cell, while sent cells get the current user's picture
     * from GBAppUser.
     */
    private String other_user_urlpic;
    private Bitmap mDefaultIcon;

    /**
     * Handed only to sent cells, which call it when an errored message is tapped.
     */
    private GBChatApiManager.GBChatOne2OneResendMessageClickListener mResendListener;

    private int mBorderColor;
    private int mCesureOffset;

    public ChatDetailAdapter(String sectionId, List<GBChatMessage> list, String other_user_urlpic, GBChatApiManager.GBChatOne2OneResendMessageClickListener resendListener) {
        super();
        this.other_user_urlpic = other_user_urlpic;
        mResendListener = resendListener;

        // Every style value is looked up once for the given section, so later Settings changes
        // reach the adapter only if a new adapter is created.
        mMessageTypefaceRec = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailRecipientTextFontfontUrl(sectionId));
        mMessageSizeRec = Settings.getGbsettingsSectionsDetailRecipientTextFontSize(sectionId);
        mMessageColorRec = Settings.getGbsettingsSectionsDetailRecipientTextFontColor(sectionId);

        mMessageTypefaceSen = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailSenderTextFontfontUrl(sectionId));
        mMessageSizeSen = Settings.getGbsettingsSectionsDetailSenderTextFontSize(sectionId);
        mMessageColorSen = Settings.getGbsettingsSectionsDetailSenderTextFontColor(sectionId);

        // The date labels reuse the message text font URLs for both directions, with a fixed size
        // of 11 and their own color settings.
        mDateTypefaceRec = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailRecipientTextFontfontUrl(sectionId));
        mDateSizeRec = 11;
        mDateColorRec = Settings.getGbsettingsSectionsDetailRecipientInfosfontcolor(sectionId);

        mDateTypefaceSen = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsDetailSenderTextFontfontUrl(sectionId));
        mDateSizeSen = 11;
        mDateColorSen = Settings.getGbsettingsSectionsDetailSenderInfosfontcolor(sectionId);

        mDateSeparatorTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailDatefontUrl(sectionId));
        mDateSeparatorSize = Settings.getGbsettingsSectionDetailDatefontSize(sectionId);
        mDateSeparatorColor = Settings.getGbsettingsSectionDetailDatefontColor(sectionId);

        mCellBackgroundColorRec = Settings.getGbsettingsSectionsDetailRecipientBackgroundcolor(sectionId);
        // Each background color is combined with its section opacity through UiUtils.addOpacity
        // before being handed to the cells.
        mCellBackgroundColorRec = UiUtils.addOpacity(mCellBackgroundColorRec, Settings.getGbsettingsSectionsDetailRecipientBackgroundopacity(sectionId));

        mCellBackgroundColorSen = Settings.getGbsettingsSectionsDetailSenderBackgroundcolor(sectionId);
        mCellBackgroundColorSen = UiUtils.addOpacity(mCellBackgroundColorSen, Settings.getGbsettingsSectionsDetailSenderBackgroundopacity(sectionId));

        mDefaultIcon = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mTemplateType = Settings.getGbsettingsSectionDetailTemplate(sectionId);
        items = list;
    }

    /**
     * The held list is never replaced here. The list passed in is only checked for null, and a
     * refresh happens only when it is non-null and paginate is true. The return value is
     * always the adapter's own list.
     */
    public List<GBChatMessage> updateListItems(List<GBChatMessage> messages, boolean paginate) {

        if (messages != null && paginate) {
            notifyDataSetChanged();
        }
        return items;
    }

    /**
     * Returns 0 for a null list, so the list view never calls getItemViewType or getView in that
     * case.
     */
    @Override
    public int getCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        //2 types : received and sent
        return 2;
    }

    /**
     * Returns 1 for incoming and 0 for sent messages; both stay below the count of 2 from
     * getViewTypeCount, as the adapter contract requires. getView branches on the same value.
     */
    @Override
    public int getItemViewType(int position) {
        GBChatMessage m = items.get(position);
        return (m.isIncomingMessage()) ? 1 : 0;
    }

    /**
     * No row is enabled, so the list itself gives no row click; a sent cell reacts to taps only
     * through the click listener set on it in refreshUI.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * A new cell is built and initialized on every call, and initUI always runs before refreshUI
     * because refreshUI uses the views that initUI looks up.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        GBChatMessage message = items.get(position);

        // The first row always shows its separator, because there is no earlier message to compare
        // with.
        boolean showDateSeparator = true;

        // Show time separator only if this message is
        // not from the same date as the previous one
        if (position > 0) {
            GBChatMessage previousMessage = items.get(position - 1);
            // For example, if the previous separator is "today" and this one is "Today", the
            // case-insensitive match hides this row's separator. The previous message's separator
            // must be non-null here.
            showDateSeparator = !previousMessage.getTimeSeparator().equalsIgnoreCase(message.getTimeSeparator());
        }

        if (getItemViewType(position) == 1) {
            view = initReceivedCell(parent.getContext());
            refreshReceivedCell((ChatDetailClassicReceivedMessageCell) view, message, showDateSeparator, position);
        } else {
            view = initSentCell(parent.getContext());
            refreshSentCell((ChatDetailClassicSentMessageCell) view, message, showDateSeparator, position);
        }

        return view;
    }

    private View initSentCell(Context context) {
        ChatDetailClassicSentMessageCell cell = new ChatDetailClassicSentMessageCell(context);
        cell.initUI(mMessageTypefaceSen, mMessageSizeSen, mMessageColorSen, mDateTypefaceSen, mDateSizeSen, mDateColorSen,
                mDateSeparatorTypeface, mDateSeparatorSize, mDateSeparatorColor, mCellBackgroundColorSen, mTemplateType, mResendListener);
        return cell;
    }

    private View initReceivedCell(Context context) {
        ChatDetailClassicReceivedMessageCell cell = new ChatDetailClassicReceivedMessageCell(context);
        cell.initUI(mMessageTypefaceRec, mMessageSizeRec, mMessageColorRec, mDateTypefaceRec, mDateSizeRec, mDateColorRec,
                mDateSeparatorTypeface, mDateSeparatorSize, mDateSeparatorColor, mCellBackgroundColorRec, mTemplateType);
        return cell;
    }

    private void refreshSentCell(ChatDetailClassicSentMessageCell cell, GBChatMessage message, boolean showDateSeparator, final int position) {
        // Sent cells always show the signed-in user's own profile picture.
        cell.refreshUI(message, GBAppUser.instance().getClassicUser().getProfilePictureUrl(), showPicture(message, position), showDateSeparator, mDefaultIcon);
    }

    private void refreshReceivedCell(ChatDetailClassicReceivedMessageCell cell, GBChatMessage message, boolean showDateSeparator, final int position) {
        cell.refreshUI(message, other_user_urlpic, showPicture(message, position), showDateSeparator, mDefaultIcon);
    }

    /**
     * @param position
     * @return true if the profile image must be displayed
     */
    private boolean showPicture(GBChatMessage m, int position) {
        // A message shows its picture only when it is the last of a run that has the same
        // direction and the same separator text. For example, with A incoming "Today", B incoming
        // "Today" and C sent "Today", A gets false and B gets true because C is sent. The last row
        // always gets true.
        int next = position + 1;
        if (next < items.size()) {
            GBChatMessage nextMessage = items.get(next);
            if (m.isIncomingMessage()) {
                return !(nextMessage.isIncomingMessage() && nextMessage.getTimeSeparator().equalsIgnoreCase(m.getTimeSeparator()));
            } else {
                return !(!nextMessage.isIncomingMessage() && nextMessage.getTimeSeparator().equalsIgnoreCase(m.getTimeSeparator()));
            }
        } else {
            return true;
        }
    }

}
