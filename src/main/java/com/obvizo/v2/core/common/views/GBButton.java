/*
 * Android Button subclass that restyles itself from settings objects, or from explicit colors,
 * gradients and a size level. Each styling entry point builds a background through UiUtils and
 * picks a text color; the light button styles reuse the background color for the text. Some entry
 * points also apply fixed per-level dimensions read from resources. Fonts come from
 * GBSettingsFont, with typefaces loaded through the DataManager singleton. A label gradient is
 * stored and only becomes a text shader once the view knows its size in onSizeChanged, while an
 * enabled background gradient is drawn at once.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ButtonStyle;
import com.obvizo.zicabazac.R;

/**
 * Colored button view
 * 
 */
@Deprecated
public class GBButton extends Button {

	/**
	 * Label gradient kept until the view's size is known; null means the text is painted with its
	 * plain color.
	 */
	private GBSettingsGradient mLabelGradient;
	private GBSettingsGradient mBackgroundGradient;

	public GBButton(Context context) {
		super(context);
		initButton();
	}

	public GBButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton();
	}

	public GBButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initButton();
	}

	/**
	 * All three constructors end here. It resets the typeface to the default and, on API 21 and
	 * later, removes the default state list animator so pressing the button plays no built-in
	 * animation.
	 */
	private void initButton() {
        setTypeface(Typeface.DEFAULT);
		if (Utils.hasLollipop_API21()) {
			setStateListAnimator(null);
		}
	}


	public void setGBSettingsFont(GBSettingsFont font) {
		if (font != null) {

            // ColorStateList uses the first row whose states all match, so the row order decides
            // the color. Checked or selected views get the selected color, and any other enabled
            // view gets the normal color. Example: a selected, enabled button matches row two
            // before row three and uses getSelectedColor().
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_checked}, // checked
                    new int[] { android.R.attr.state_selected},
                    new int[] { android.R.attr.state_enabled}, // enabled
                    new int[] {-android.R.attr.state_enabled}, // disabled
                    new int[] {-android.R.attr.state_checked}, // unchecked
            };
            int[] colors = new int[] {
                    font.getSelectedColor(),
                    font.getSelectedColor(),
                    font.getColor(),
                    font.getColor(),
                    font.getColor()
            };

            ColorStateList csl = new ColorStateList(states, colors);
            setTextColor(csl);

			// A size of zero or less keeps the current text size; setTextSize(float) reads the
			// value in scaled pixels.
			if (font.getSize() > 0) {
				setTextSize(font.getSize());
			}
			// The typeface is only swapped when the font carries a valid URL; otherwise the one
			// set in initButton stays.
			if (Utils.isStringValid(font.getUrlFont())) {
				setTypeface(DataManager.instance().getTypeface(font.getUrlFont()));
			}
		}
	}

	/**
	 * Level dimensions are applied first, so a positive font size from the settings, set later
	 * through setGBSettingsFont, overrides the level's text size. A null argument falls back to
	 * the stored settings for that level; if that is also null, only the level dimensions change.
	 */
	public void styleButtonWithLevel(int lvl, GBSettingsButton gbsettingsButtonLevelObject) {
		applyLevelDesign(lvl);
		GBSettingsButton settingsButton = gbsettingsButtonLevelObject;
        if (settingsButton == null) {
            settingsButton = Settings.getGbsettingsButtonLevelObject(lvl);
        }
		if (settingsButton != null) {
            setBackground(UiUtils.createStyledBackground(getContext(), settingsButton));
            if (Utils.isStringValid(settingsButton.getTitle())) {
                setText(settingsButton.getTitle());
            }
			if (settingsButton.getTitleFont() != null) {
				setGBSettingsFont(settingsButton.getTitleFont());
			}
			setAllCaps(settingsButton.isUppercase());
		}
	}

    @Override
	public void setAllCaps(boolean allCaps) {
		super.setAllCaps(allCaps);
	}

    /**
     * Only levels 1, 2 and 3 change anything; any other value leaves the button as it is. Levels 1
     * and 2 set minimum width, minimum height, a pixel font size and uniform padding; level 3 only
     * sets font size and padding.
     */
    private void applyLevelDesign(int level) {

        int buttonPadding = getResources().getDimensionPixelSize(R.dimen.gbbutton_padding);
        if (level == 1) {
            setMinWidth (getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_width));
            setMinHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl1_font_size));
            setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        }

        if (level == 2) {
            setMinWidth (getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_width));
            setMinHeight(getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_min_height));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl2_font_size));
            setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        }

        if (level == 3) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.gbbutton_lvl3_font_size));
            setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        }
    }

	/**
	 * Uses the button style configured globally in Settings.
	 */
	public void styleButton(int backgroundColor, GBSettingsGradient gradient, int labelColor) {
		styleButton(backgroundColor, gradient, labelColor, Settings.getGbsettingsButtonstyle());
	}

	public void styleButton(int backgroundColor, GBSettingsGradient gradient, int labelColor, ButtonStyle buttonStyle) {
		setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, gradient, true, buttonStyle));
		// For the three light styles the text takes the background color, unless that color is
		// fully transparent, in which case labelColor is used. Example: ROUNDED_LIGHT with a red
		// background gives red text.
		if ((buttonStyle == ButtonStyle.SQUARE_LIGHT
				|| buttonStyle == ButtonStyle.ROUNDED_LIGHT
				|| buttonStyle == ButtonStyle.SQUARE_ROUNDED_LIGHT)
				&& backgroundColor != Color.TRANSPARENT) {
			setTextColor(backgroundColor);
		} else {
			setTextColor(labelColor);
		}

	}

	public void styleButtonWithLevel(int backgroundColor, GBSettingsGradient gradient, int labelColor, int lvl) {
		styleButtonWithLevel(backgroundColor, gradient, labelColor, Settings.getGbsettingsButtonstyle(), lvl);
	}

	/**
	 * Unlike the settings-based overload, level dimensions are applied last here, so the level
	 * font size replaces any size set before.
	 */
	public void styleButtonWithLevel(int backgroundColor, GBSettingsGradient gradient, int labelColor,
                                     ButtonStyle buttonStyle, int lvl) {
		setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, gradient, true, buttonStyle));
		if ((buttonStyle == ButtonStyle.SQUARE_LIGHT
				|| buttonStyle == ButtonStyle.ROUNDED_LIGHT
				|| buttonStyle == ButtonStyle.SQUARE_ROUNDED_LIGHT)
				&& backgroundColor != Color.TRANSPARENT) {
			setTextColor(backgroundColor);
		} else {
			setTextColor(labelColor);
		}
        applyLevelDesign(lvl);
	}

	/**
	 * The text is made single-line, centered and ellipsized at the end; only horizontal padding is
	 * kept, and vertical padding is set to zero.
	 */
	public void styleButtonWithIcon(int backgroundColor, GBSettingsGradient gradient,
                                    int drawable, int labelColor, IconDim iconDim) {
		ButtonStyle buttonStyle = Settings.getGbsettingsButtonstyle();
		setBackground(UiUtils.createStyledBackground(getContext(), backgroundColor, gradient, true, buttonStyle));
        Resources res = getResources();
        int horizontalPadding = res.getDimensionPixelOffset(R.dimen.gbbutton_padding);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
            setGravity(Gravity.CENTER);
            setMaxLines(1);
            setEllipsize(TextUtils.TruncateAt.END);
		int labColor = labelColor;
		// Here the light styles always copy the background color to the text, with no transparency
		// check, and the same color later tints the icon.
		if (buttonStyle == ButtonStyle.SQUARE_LIGHT
				|| buttonStyle == ButtonStyle.ROUNDED_LIGHT
				|| buttonStyle == ButtonStyle.SQUARE_ROUNDED_LIGHT) {
			labColor = backgroundColor;
		}
		setTextColor(labColor);

		// -1 means no icon; setIcon also ignores any id of zero or less.
		if (drawable != -1) {
            setIcon(iconDim, drawable, labColor);
		}
	}

    /**
     * Loads the resource bitmap, recolors it to the label color and places it as the left compound
     * drawable with a fixed gap to the text. SMALL uses the small icon dimensions and drops the
     * text to 12sp; NORMAL and the default branch use the regular icon dimensions.
     */
    private void setIcon(IconDim iconDim, int drawable, int labColor) {
        if (drawable <= 0) {
            return;
        }
        int drawingWidth;
        int drawingHeight;
        Resources res = getResources();
        final int spaceBetweenIcon = res.getDimensionPixelOffset(R.dimen.gbbutton_margin);
        switch (iconDim) {
            case SMALL:
                drawingWidth = res.getDimensionPixelSize(R.dimen.gbbutton_small_icon_w);
                drawingHeight = res.getDimensionPixelSize(R.dimen.gbbutton_small_icon_h);
                setTextSize(12.0f);
                break;
            case NORMAL:
                drawingWidth = res.getDimensionPixelSize(R.dimen.gbbutton_icon_w);
                drawingHeight = res.getDimensionPixelSize(R.dimen.gbbutton_icon_h);
                break;
            default:
                drawingWidth = res.getDimensionPixelSize(R.dimen.gbbutton_icon_w);
                drawingHeight = res.getDimensionPixelSize(R.dimen.gbbutton_icon_h);
                break;
        }

        Bitmap icon = DataManager.instance().getBitmapFromResources(drawable);
        icon = UiUtils.createColoredBitmap(icon, labColor);
        BitmapDrawable d = new BitmapDrawable(res, icon);

        // Set drawable
        d.setBounds(0, 0, drawingWidth, drawingHeight);
        // setCompoundDrawables draws the drawable at the bounds set just above, so the bitmap
        // appears at the chosen icon size rather than its natural size.
        setCompoundDrawables(d, null, null, null);
        setCompoundDrawablePadding(spaceBetweenIcon);
    }

    public enum IconDim {
        SMALL,
        NORMAL
    }

	/**
	 * Only stores the gradient; it reaches the text paint on the next size change.
	 */
	public void setLabelGradient(GBSettingsGradient gradient) {
		mLabelGradient = gradient;
	}

	/**
	 * A null or disabled gradient is still stored but leaves the current background unchanged.
	 */
	public void setBackgroundGradient(GBSettingsGradient gradient) {
		mBackgroundGradient = gradient;
		if (gradient != null && gradient.isEnabled()) {
			setBackground(gradient.generateDrawable());
		}
	}

	/**
	 * The linear gradient needs the width and height, so it is rebuilt here whenever the size
	 * changes; with no label gradient the paint keeps whatever shader it already had.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (mLabelGradient != null) {
			getPaint().setShader(mLabelGradient.getLinearGradient(w, h));
		}
	}

}
