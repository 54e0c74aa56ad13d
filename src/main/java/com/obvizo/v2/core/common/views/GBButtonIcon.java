/*
 * Compound button built as a horizontal LinearLayout that holds an ImageView icon, a GBTextView
 * label and an indeterminate ProgressBar, with the layout itself as the clickable surface. Its
 * styling methods follow those of GBButton: they draw the background through UiUtils, choose the
 * label color by button style and apply fixed dimensions for a size level. Unlike GBButton, it
 * sends text settings to the child text view and tints the icon with color filters. setButtonState
 * switches between showing icon and label and showing only the spinner, and disabling the view
 * dims it.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ButtonStyle;
import com.obvizo.zicabazac.R;

public class GBButtonIcon extends LinearLayout {

    /**
     * LOADING hides icon and text and shows the spinner; NORMAL shows both and hides the spinner.
     */
    public enum ButtonState {
        NORMAL,
        LOADING

    }

    public enum IconDim {
        SMALL,
        NORMAL
    }

    /**
     * Settings from the last styleButtonWithLevel call: either the object passed in or the stored
     * one for that level.
     */
    private GBSettingsButton mSettingsButton;
    private GBTextView mTextView;
    private ImageView mIconView;
    private ProgressBar mProgressBar;
    private ButtonState mButtonState;

    /**
     * Level last applied; stays 1 until a styling call sets it.
     */
    private int buttonLevel = 1;

    public GBButtonIcon(Context context) {
        super(context);
        initButton(context);
    }

    public GBButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initButton(context);
    }

    public GBButtonIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initButton(context);
    }

    /**
     * Child views are added in the order icon, text, progress bar, which is also their
     * left-to-right order. The icon's right margin reuses the container padding as the gap to the
     * text.
     */
    private void initButton(Context context) {
        setClickable(true);
        setOrientation(HORIZONTAL);
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.gbbuttonicon_padding);
        setPadding(padding, padding, padding, padding);

        // mTextView is still null at this point, which is why the setGravity override checks for
        // it.
        setGravity(Gravity.CENTER);

        // Add icon view
        mIconView = new ImageView(context);
        mIconView.setScaleType(ScaleType.CENTER_INSIDE);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = padding;
        mIconView.setAdjustViewBounds(true);
        addView(mIconView, iconParams);

        // Add text view
        mTextView = new GBTextView(context);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView, textParams);

        // Add progress bar (hidden)
        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyle);
        mProgressBar.setIndeterminate(true);
        // addView without parameters gives the bar default layout params, so getLayoutParams below
        // returns an object that can be edited; the bar is then made to fill the row height.
        addView(mProgressBar);
        ViewGroup.LayoutParams params = mProgressBar.getLayoutParams();
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.WRAP_CONTENT;
        mProgressBar.setLayoutParams(params);

        // Starts in NORMAL, so the spinner stays hidden until LOADING is requested.
        setButtonState(ButtonState.NORMAL);
    }

    public GBTextView getTextView() {
        return mTextView;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setGBSettingsFont(GBSettingsFont font) {
        if (font != null) {

            mTextView.setGBSettingsFont(font);
            // The spinner is tinted with the font color through MULTIPLY, so it matches the label.
            mProgressBar.getIndeterminateDrawable().setColorFilter(font.getColor(), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Level dimensions go first, so font settings applied afterwards to the text view come after
     * the level's text size. A null argument falls back to the stored settings for the level; when
     * settings exist, isDisplay() also chooses between VISIBLE and GONE.
     */
    public void styleButtonWithLevel(int lvl, GBSettingsButton gbsettingsButtonLevelObject) {
        this.buttonLevel = lvl;
        mSettingsButton = gbsettingsButtonLevelObject;
        applyLevelDesign(lvl);

        if (mSettingsButton == null) {
            mSettingsButton = Settings.getGbsettingsButtonLevelObject(buttonLevel);
        }
        if (mSettingsButton != null) {
            setBackground(UiUtils.createStyledBackground(getContext(), mSettingsButton));
            if (Utils.isStringValid(mSettingsButton.getTitle())) {
                setText(mSettingsButton.getTitle());
            }
            if (mSettingsButton.getTitleFont() != null) {
                setGBSettingsFont(mSettingsButton.getTitleFont());
            }
            setAllCaps(mSettingsButton.isUppercase());
            setVisibility(mSettingsButton.isDisplay() ? VISIBLE : GONE);
        }
    }

    /**
     * The background uses the globally configured style, and labelColor goes to the text as given,
     * with no light-style substitution.
     */
    public void styleButton(int backgroundColor, GBSettingsGradient gradient, int labelColor, int level) {
        this.buttonLevel = level;
        applyLevelDesign(level);
        setBackground(UiUtils.createStyledBackground(getContext(),
                backgroundColor, gradient, true, Settings.getGbsettingsButtonstyle()));
        mTextView.setTextColor(labelColor);
    }

    /**
     * Follows GBButton's level table, except that level 3 clears padding to zero; any other level
     * changes nothing. Text sizes go to the text view in pixels, while minimum size and padding
     * apply to the container.
     */
    private void applyLevelDesign(int level) {
        int buttonPadding = getResources().getDimensionPixelSize(R.dimen.gbbutton_padding);
        if (level == 1) {
            setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_width));
            setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height));
            mTextView.setPaintFlags(mTextView.getPaintFlags());
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_font_size));
            setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        }

        if (level == 2) {
            setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_width));
            setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_height));
            mTextView.setPaintFlags(mTextView.getPaintFlags());
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_font_size));
            setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        }

        if (level == 3) {
            mTextView.setPaintFlags(mTextView.getPaintFlags());
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl3_font_size));
            setPadding(0, 0, 0, 0);
        }
    }

    /**
     * isSVG selects the vector loader; otherwise the resource is decoded into a bitmap drawable.
     */
    public void setButtonIcon(int drawableId, int color, boolean tint, boolean isSVG) {
        if (isSVG) {
            setButtonIcon(DataManager.getVectorDrawableFromResource(drawableId), color, tint);
        } else {
            setButtonIcon(new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), drawableId)),
                    color, tint);
        }
    }

    /**
     * A null drawable leaves the current icon in place. When tinting is off, any color filter set
     * earlier stays on the icon.
     */
    public void setButtonIcon(Drawable icon, int iconColor, boolean tintEnabled) {
        if (icon == null) {
            return;
        }
        mIconView.setImageDrawable(icon);
        if (tintEnabled) {
            mIconView.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * A null buttonStyle falls back to the style in Settings. Light styles copy the background
     * color to the label, and that same color tints the icon with SRC_IN, which keeps the icon's
     * shape but replaces all its colors.
     */
    public void styleButtonWithIconSVG(int backgroundColor, GBSettingsGradient gradient,
                                       int drawableId, int labelColor, GBButton.IconDim iconDim, ButtonStyle buttonStyle) {
        buttonStyle = buttonStyle != null ? buttonStyle : Settings.getGbsettingsButtonstyle();
        setBackground(UiUtils.createStyledBackground(
                getContext(), backgroundColor, gradient, true, buttonStyle));

        mTextView.setMaxLines(1);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        int labColor = labelColor;
        if (buttonStyle == ButtonStyle.SQUARE_LIGHT
                || buttonStyle == ButtonStyle.ROUNDED_LIGHT
                || buttonStyle == ButtonStyle.SQUARE_ROUNDED_LIGHT) {
            labColor = backgroundColor;
        }
        mTextView.setTextColor(labColor);

        // With -1 the existing icon is kept, but the filter below still recolors it.
        if (drawableId != -1) {
            mIconView.setImageDrawable(DataManager.getVectorDrawableFromResource(drawableId));
        }
        mIconView.setColorFilter(labColor, PorterDuff.Mode.SRC_IN);
    }

    public void styleButtonWithIconSVG(int backgroundColor, GBSettingsGradient gradient, int drawableId,
                                       int labelColor, GBButton.IconDim iconDim) {
        styleButtonWithIconSVG(backgroundColor, gradient, drawableId, labelColor, iconDim, null);
    }

    public void setBackgroundGradient(GBSettingsGradient gradient) {
        if (gradient != null && gradient.isEnabled()) {
            setBackground(gradient.generateDrawable());
        }
    }

    public void setAllCaps(boolean caps) {
        mTextView.setAllCaps(caps);
}

    /**
     * Changes the gap between icon and text; the cast holds because the icon was added with
     * LinearLayout params in initButton.
     */
    public void setInterPadding(int padding) {
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mIconView.getLayoutParams();
        iconParams.rightMargin = padding;
        mIconView.setLayoutParams(iconParams);
    }

    /**
     * Width and height are in pixels and replace WRAP_CONTENT; with CENTER_INSIDE the image is
     * scaled down when needed to fit these bounds.
     */
    public void setIconSize(int width, int height) {
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mIconView.getLayoutParams();
        iconParams.width = width;
        iconParams.height = height;
        mIconView.setLayoutParams(iconParams);
    }

    public void setButtonState(ButtonState state) {
        mButtonState = state;
        switch (mButtonState) {
            case LOADING:
                mProgressBar.setVisibility(VISIBLE);
                mTextView.setVisibility(GONE);
                mIconView.setVisibility(GONE);
                break;
            case NORMAL:
            default:
                mProgressBar.setVisibility(GONE);
                mTextView.setVisibility(VISIBLE);
                mIconView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Keeps the current typeface family and changes only the style, such as Typeface.BOLD.
     */
    public void setTextStyle(int style) {
        mTextView.setTypeface(getTextView().getTypeface(), style);
    }

    /**
     * Gravity is passed on to the label so its text is aligned the same way. The null check covers
     * calls made before the text view exists, including the one in initButton.
     */
    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (getTextView() != null) {
            getTextView().setGravity(gravity);
        }
    }

    /**
     * Posted so it runs after layout, when the icon's width is known. Weight 1 stretches the text
     * across the remaining space, and a right margin equal to the icon width plus right padding
     * balances the icon on the left, so the text centers on the whole button. Example: a 24px icon
     * and 8px padding give a 32px right margin.
     */
    public void setIconOnLeftWithTextCentered(){
        mIconView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();

                textParams.weight = 1f;
                textParams.rightMargin = mIconView.getWidth() + getPaddingRight();

                mTextView.setLayoutParams(textParams);
            }
        });
    }

    /**
     * Disabled buttons are drawn at 60% opacity; enabling restores full opacity.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.6f);
    }
}
