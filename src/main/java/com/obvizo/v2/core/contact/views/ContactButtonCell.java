/*
 * Contact cell drawn as a filled button: it inflates the contact_button layout with its own state
 * selector, ignores divider requests, and colors its button root view and text from the global
 * button style setting. setStyledBackground reads that setting on every call, so it must run after
 * the layout is in place and whenever the style should be re-applied.
 */
package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class ContactButtonCell extends ContactBaseCell {

    public ContactButtonCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only this constructor inflates the layout, attaching it as children of this cell.
     */
    public ContactButtonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(getLayoutId(), this, true);
    }

    public ContactButtonCell(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contact_button;
    }

    @Override
    protected int getStateSelectorId() {
        return R.drawable.contact_button_selector;
    }

    @Override
    public void setDividers(ContactClassicCell.DividerPosition position, int color) {
        // no-op
    }

    /**
     * Sets the background and text color of the cell.
     * It sets the background depending on the app's global button style setting.
     *
     * @param color Color of the button
     * @param gradient Gradient of the button
     * @param colorText Color of the text
     */
    public void setStyledBackground(int color, GBSettingsGradient gradient, int colorText) {
        // The style is read fresh on each call, so a changed global setting takes effect on the
        // next restyle.
        SettingsConstants.ButtonStyle buttonStyle =  Settings.getGbsettingsButtonstyle();

        getButtonRootView().setBackground(UiUtils.createStyledBackground(getContext(),
                                                                         color,
                                                                         gradient,
                                                                         true,
                                                                         buttonStyle));

        // For the three light styles the text takes the button color instead of colorText; for
        // example ROUNDED_LIGHT with a red color gives red text, while any other style uses
        // colorText.
        boolean isLightStyle = buttonStyle == SettingsConstants.ButtonStyle.SQUARE_LIGHT ||
                               buttonStyle == SettingsConstants.ButtonStyle.ROUNDED_LIGHT ||
                               buttonStyle == SettingsConstants.ButtonStyle.SQUARE_ROUNDED_LIGHT;

        setTextColor(isLightStyle ? color : colorText);
    }
}
