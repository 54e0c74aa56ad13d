/*
 * Displays one chat message sent by the current user. The constructors inflate the sent-message
 * layout, initUI then binds the child views, applies styles and the template, and stores the
 * resend listener. refreshUI fills one message's text, date, picture and separator, and reflects
 * its error state. A message in error shows a bullet and makes the whole cell clickable, and the
 * click passes that message to the stored resend listener. refreshUI depends on the fields set in
 * initUI.
 */
package com.obvizo.v2.core.chat.detail.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatMessage;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ChatDetailClassicSentMessageCell extends RelativeLayout {

    private RoundedImageView mProfileIcon;
    private TextView mMessageDate;
    private TextView mMessage;
    private TextView mDateSeparator;
    private SettingsConstants.TemplateType mTemplateType;
    /**
     * Kept from initUI so the click handler attached in refreshUI can reach it later. It may be
     * null, which the handler checks.
     */
    private GBChatApiManager.GBChatOne2OneResendMessageClickListener mResendMessageListener;
    private TextView mErrorBullet;

    public ChatDetailClassicSentMessageCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.chat_message_detail_sent, this, true);
    }

    public ChatDetailClassicSentMessageCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_message_detail_sent, this, true);
    }

    public ChatDetailClassicSentMessageCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_message_detail_sent, this, true);
    }

    public void initUI(Typeface messageTypeface, int messageSize, int messageColor, Typeface dateTypeface,
                       int dateSize, int dateColor, Typeface dateSeparatorTypeface, int dateSeparatorSize, int dateSeparatorColor, int cellBackgroundColor, SettingsConstants.TemplateType templateType, GBChatApiManager.GBChatOne2OneResendMessageClickListener resendMessageClickListener) {
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);

        this.mTemplateType = templateType;
        this.mResendMessageListener = resendMessageClickListener;

        mDateSeparator = (TextView) findViewById(com.obvizo.v2.R.id.textview_date_messages);
        mProfileIcon = (RoundedImageView) findViewById(com.obvizo.v2.R.id.user_icon_round);
        LinearLayout mMessageLayout = (LinearLayout) findViewById(com.obvizo.v2.R.id.message_layout);
        mMessage = (TextView) findViewById(com.obvizo.v2.R.id.message_textView);
        mMessageDate = (TextView) findViewById(com.obvizo.v2.R.id.message_date_textview);
        mErrorBullet = (TextView) findViewById(com.obvizo.v2.R.id.error_bullet);

        mMessage.setTextColor(messageColor);
        mMessage.setTypeface(messageTypeface);
        mMessage.setTextSize(messageSize);

        mMessageDate.setTextColor(dateColor);
        mMessageDate.setTypeface(dateTypeface);
        mMessageDate.setTextSize(dateSize);

        mDateSeparator.setTextColor(dateSeparatorColor);
        mDateSeparator.setTypeface(dateSeparatorTypeface);
        mDateSeparator.setTextSize(dateSeparatorSize);

        // The error bullet gets an oval background in a fixed color with white text, whatever the
        // section settings are.
        GradientDrawable drawable = UiUtils.createOvalBackground(Color.parseColor("#c0392b"));
        mErrorBullet.setBackground(drawable);
        mErrorBullet.setTextColor(Color.WHITE);

        // The bubble background gets 0 dp as its size argument for the square template and 3 dp
        // for every other template, the same as received cells.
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
            // Besides hiding the icon, the icon container's minimum width is dropped to 0, so the
            // hidden icon leaves no reserved space beside the bubble.
            case CHAT_DETAIL_NO_PIC:
                mProfileIcon.setVisibility(View.GONE);
                ViewGroup layoutChatMessageSentIconContainer = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutChatMessageSentIconContainer);
                layoutChatMessageSentIconContainer.setMinimumWidth(0);
                break;
            default:
                mProfileIcon.setImageRadius(1.0f);
                break;
        }
    }

    /**
     * chatMessage is final because the click handler created below keeps it and passes it to the
     * listener.
     */
    public void refreshUI(final GBChatMessage chatMessage, String profilePicUrl, boolean showPicture, boolean showDateSeparator, Bitmap defaultIcon) {
        mMessageDate.setText(chatMessage.getDateMsg());
        mMessage.setText(chatMessage.getMessage());
        if (mTemplateType != SettingsConstants.TemplateType.CHAT_DETAIL_NO_PIC) {
            if (showPicture) {
                mProfileIcon.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(profilePicUrl, mProfileIcon, defaultIcon);
            } else {
                // Unlike received cells, a hidden sent picture is GONE, so it takes no space.
                mProfileIcon.setVisibility(View.GONE);
            }
        }
        if (showDateSeparator) {
            mDateSeparator.setVisibility(View.VISIBLE);
            mDateSeparator.setText(chatMessage.getTimeSeparator());
        } else {
            mDateSeparator.setVisibility(View.GONE);
        }

        // The listener is set or cleared on every call, so a cell refreshed with a message that is
        // no longer in error stops reacting to taps.
        if (chatMessage.isMessageInError()) {
            mErrorBullet.setVisibility(View.VISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener, tapping an errored message does nothing beyond showing
                    // the bullet.
                    if (mResendMessageListener != null) {
                        mResendMessageListener.onErrorMessageClicked(chatMessage);
                    }
                }
            });
        } else {
            mErrorBullet.setVisibility(View.GONE);
            setOnClickListener(null);
        }
    }
}
