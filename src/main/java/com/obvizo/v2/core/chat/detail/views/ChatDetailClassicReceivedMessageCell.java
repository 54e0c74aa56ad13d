/*
 * Displays one incoming chat message. A constructor inflates the received-message layout into this
 * view. initUI must run next: it looks up the child views, sets their fonts, sizes and colors,
 * builds the bubble background and applies the template to the profile icon. refreshUI then fills
 * in one message's text, date, picture and date separator. It relies on the views and template
 * stored by initUI.
 */
package com.obvizo.v2.core.chat.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ChatDetailClassicReceivedMessageCell extends RelativeLayout {

    private RoundedImageView mProfileIcon;
    private TextView mMessageDate;
    private TextView mMessage;
    private TextView mDateSeparator;
    /**
     * Stored by initUI so that refreshUI can skip all picture handling for the no-picture
     * template.
     */
    private SettingsConstants.TemplateType mTemplateType;

    public ChatDetailClassicReceivedMessageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.chat_message_detail_received, this, true);
    }

    public ChatDetailClassicReceivedMessageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_message_detail_received, this, true);
    }

    public ChatDetailClassicReceivedMessageCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_message_detail_received, this, true);
    }

    public void initUI(Typeface messageTypeface, int messageSize, int messageColor, Typeface dateTypeface,
                       int dateSize, int dateColor, Typeface dateSeparatorTypeface, int dateSeparatorSize, int dateSeparatorColor, int cellBackgroundColor, SettingsConstants.TemplateType templateType){
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
        // Right padding is 0 while the other sides use the common padding.
        setPadding(padding, padding, 0, padding);


        this.mTemplateType = templateType;

        mDateSeparator = (TextView) findViewById(com.obvizo.v2.R.id.textview_date_messages);
        mProfileIcon = (RoundedImageView) findViewById(com.obvizo.v2.R.id.user_icon_round);
        LinearLayout mMessageLayout = (LinearLayout) findViewById(com.obvizo.v2.R.id.message_layout);
        mMessage = (TextView) findViewById(com.obvizo.v2.R.id.message_textView);
        mMessageDate = (TextView) findViewById(com.obvizo.v2.R.id.message_date_textview);

        mMessage.setTextColor(messageColor);
        mMessage.setTypeface(messageTypeface);
        mMessage.setTextSize(messageSize);

        mMessageDate.setTextColor(dateColor);
        mMessageDate.setTypeface(dateTypeface);
        mMessageDate.setTextSize(dateSize);

        mDateSeparator.setTextColor(dateSeparatorColor);
        mDateSeparator.setTypeface(dateSeparatorTypeface);
        mDateSeparator.setTextSize(dateSeparatorSize);


        // The bubble background gets 0 dp as its size argument for the square template and 3 dp
        // for every other template.
        if (templateType == SettingsConstants.TemplateType.CHAT_DETAIL_SQUARE) {
            mMessageLayout.setBackground(UiUtils.createRectangleBackground(cellBackgroundColor, UiUtils.convertDpToPixel(0, getContext())));
        } else {
            mMessageLayout.setBackground(UiUtils.createRectangleBackground(cellBackgroundColor, UiUtils.convertDpToPixel(3, getContext())));
        }

        switch (templateType) {
            case CHAT_DETAIL_SQUARE:
                mProfileIcon.setImageRadius(0.0f);
                break;
            case CHAT_DETAIL_ROUNDED:
                mProfileIcon.setImageRadius(1.0f);
                break;
            // Hiding the icon here is final for this cell, because refreshUI never touches the
            // icon under this template.
            case CHAT_DETAIL_NO_PIC:
                mProfileIcon.setVisibility(View.GONE);
                break;
            default:
                mProfileIcon.setImageRadius(1.0f);
                break;
        }
    }

    /**
     * Expects initUI to have run already; every view written here is looked up in initUI.
     */
    public void refreshUI(GBChatMessage message, String otherUserUrlpic, boolean showPicture, boolean showDateSeparator, Bitmap defaultIcon) {
        mMessageDate.setText(message.getDateMsg());
        mMessage.setText(message.getMessage());
        if(mTemplateType != SettingsConstants.TemplateType.CHAT_DETAIL_NO_PIC) {
            if (showPicture) {
                mProfileIcon.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(otherUserUrlpic, mProfileIcon, defaultIcon);
            } else {
                // INVISIBLE keeps the icon's space, so consecutive received bubbles stay aligned
                // with the one that shows the picture.
                mProfileIcon.setVisibility(View.INVISIBLE);
            }
        }
        // When the separator is hidden it is GONE and takes no space; when shown it carries the
        // message's separator text.
        if(showDateSeparator){
            mDateSeparator.setVisibility(View.VISIBLE);
            mDateSeparator.setText(message.getTimeSeparator());
        } else {
            mDateSeparator.setVisibility(View.GONE);
        }
    }
}
