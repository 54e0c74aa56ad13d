/*
 * Renders one push notification as a list cell that shows its message text and formatted date
 * inside the content area provided by CommonCell2. Each constructor inflates the same layout into
 * mContent. initUI must then be called once to look up the two text views, style them and mirror
 * the layout for right-to-left sections. Only after that can refresh fill in a GBPush, because
 * refresh uses the views that initUI assigns.
 */
package com.obvizo.v2.core.users.v1.push.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ProfilePushsListClassicCell extends CommonCell2 {
    private static final String TAG = UsersListClassicCell.class.getSimpleName();
    /**
     * Section whose settings decide the text direction read in initUI.
     */
    private String mSectionId;

    protected TextView mMessage;
    protected TextView mDate;

    public ProfilePushsListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.profile_pushs_list_classic_cell, mContent, true);
    }

    public ProfilePushsListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.profile_pushs_list_classic_cell, mContent, true);
    }

    public ProfilePushsListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.profile_pushs_list_classic_cell, mContent, true);
    }

    public void initUI(Typeface messageTypeface, int messageTextSize, int messageTextColor,
                       Typeface dateTypeface, int dateTextSize, int dateTextColor,
                       int spaceBetweenTexts, int cellColor, SettingsConstants.SeparatorType separatorType,
                       int separatorThickness, String sectionId) {

        // The parent applies the background, separator and spacing settings first; the view
        // lookups below find children of the layout that the constructor already inflated into
        // mContent.
        super.initUI(cellColor, separatorType, separatorThickness, sectionId, spaceBetweenTexts);
        mSectionId = sectionId;
        mMessage = (TextView) findViewById(com.obvizo.v2.R.id.push_message);
        mDate = (TextView) findViewById(com.obvizo.v2.R.id.push_date);

        mMessage.setTextColor(messageTextColor);
        mMessage.setTypeface(messageTypeface);
        mMessage.setTextSize(messageTextSize);

        mDate.setTextColor(dateTextColor);
        mDate.setTypeface(dateTypeface);
        mDate.setTextSize(13);

        // Reading direction comes from the section settings, so every cell built for the same
        // section gets the same orientation.
        boolean isrtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        setupLayoutDirection(isrtl);
    }

    /**
     * Called for each bound item; initUI must have run first, otherwise mMessage and mDate are
     * still null.
     */
    public void refresh(final GBPush push) {
        mMessage.setText(push.getMessage());
        mDate.setText(push.getFormattedDate(GBApplication.getAppContext()));
    }

    /**
     * RelativeLayout keeps rules that were added earlier, so each alignment is set for the chosen
     * side and cleared with value 0 for the opposite side. A reconfigured cell can therefore
     * switch direction without being pinned to both edges.
     */
    private void setupLayoutDirection(boolean isrtl) {
        RelativeLayout.LayoutParams dateLayoutParams = (RelativeLayout.LayoutParams) mDate.getLayoutParams();
        dateLayoutParams.addRule(isrtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        dateLayoutParams.addRule(!isrtl ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        mDate.setLayoutParams(dateLayoutParams);

        RelativeLayout.LayoutParams messageLayoutParams = (RelativeLayout.LayoutParams) mMessage.getLayoutParams();
        // In right-to-left mode the date sits on the left and the message is placed to its right;
        // in left-to-right mode the message is placed left of the date at the right edge.
        messageLayoutParams.addRule(isrtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, com.obvizo.v2.R.id.push_date);
        messageLayoutParams.addRule(!isrtl ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF, 0);
        // The 24 dp gap goes on whichever side of the message faces the date and is converted to
        // pixels for the device density.
        messageLayoutParams.leftMargin = isrtl ? UiUtils.convertDpToPixel(24) : 0;
        messageLayoutParams.rightMargin = !isrtl ? UiUtils.convertDpToPixel(24) : 0;
        mMessage.setLayoutParams(messageLayoutParams);

        // Text gravity follows the same direction, so short messages line up on the edge opposite
        // the date.
        mMessage.setGravity(isrtl ? Gravity.RIGHT : Gravity.LEFT);
    }


}
