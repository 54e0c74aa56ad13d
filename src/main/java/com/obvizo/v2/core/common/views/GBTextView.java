package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * TextView styled from the settings: font colour (and selected colour), size in sp, typeface
 * downloaded from the font URL, and an optional gradient on the text.
 */
public class GBTextView extends TextView {

	private GBSettingsGradient mGradient;
	private GBSettingsFont mFont;

	public GBTextView(Context context) {
		super(context);
	}

	public GBTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGBSettingsFont(GBSettingsFont font) {
		// A null font leaves both the styling and mFont unchanged.
		if (font == null) {
			return;
		}
		mFont = font;
		// A selected colour of 0 counts as unset: selected and pressed then fall back to the
		// normal colour.
		int selectedColor = font.getSelectedColor() != 0 ? font.getSelectedColor() : font.getColor();
		// The first matching state set wins, and the empty set matches every state, so it must
		// stay last.
		setTextColor(new ColorStateList(new int[][] {
				new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_pressed },
				new int[] {}
		}, new int[] { selectedColor, selectedColor, font.getColor() }));
		if (font.getSize() > 0) {
			// setTextSize(float) is in sp. A size of 0 or less keeps the current size.
			setTextSize(font.getSize());
		}
		if (Utils.isStringValid(font.getUrlFont())) {
			setTypeface(DataManager.instance().getTypeface(font.getUrlFont()));
		}
	}

	/**
	 * Shows the settings font's selected colour (e.g. for the open menu entry) or its normal one.
	 */
	public void useSelectedColor(boolean selected) {
		if (mFont != null) {
			setTextColor(selected && mFont.getSelectedColor() != 0 ? mFont.getSelectedColor() : mFont.getColor());
		}
	}

	/**
	 * The gradient spans the view; it is applied now if the view has a size, else at layout.
	 */
	public void setGBSettingsGradient(GBSettingsGradient gradient) {
		mGradient = gradient;
		applyGradient(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		applyGradient(w, h);
	}

	private void applyGradient(int w, int h) {
		// The gradient is built from the view's size, so it waits for onSizeChanged while the view
		// has none.
		if (mGradient != null && mGradient.isEnabled() && w > 0 && h > 0) {
			getPaint().setShader(mGradient.getLinearGradient(w, h));
			invalidate();
		}
	}
}
