package com.obvizo.v2.core.contact.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;

/**
 * One link of the contact section: an icon and a title in the layout of the subclass, with a
 * pressed-state selector over it.
 */
public abstract class ContactBaseCell extends FrameLayout {

	public ContactBaseCell(Context context) {
		super(context);
		inflateLayout();
	}

	/** Used when inflated from XML: the subclasses inflate their layout themselves. */
	public ContactBaseCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the selector is set here. The subclass's own inflation must provide the ids looked
		// up below.
		setForeground(getContext().getDrawable(getStateSelectorId()));
	}

	public ContactBaseCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateLayout();
	}

	/**
	 * getLayoutId and getStateSelectorId run from the constructor, before subclass fields are set,
	 * so they must return constants.
	 */
	private void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
		setForeground(getContext().getDrawable(getStateSelectorId()));
	}

	protected abstract int getLayoutId();

	protected abstract int getStateSelectorId();

	public abstract void setDividers(ContactClassicCell.DividerPosition position, int color);

	public View getButtonRootView() {
		// The layout must hold contact_button_root, contact_button_title and contact_button_icon,
		// since the setters look them up on each call.
		return findViewById(R.id.contact_button_root);
	}

	private TextView getTitleView() {
		return (TextView) findViewById(R.id.contact_button_title);
	}

	public void setTextColor(int color) {
		getTitleView().setTextColor(color);
	}

	public void setTypeface(Typeface typeface) {
		getTitleView().setTypeface(typeface);
	}

	/** Size in sp. */
	public void setTextSize(int size) {
		getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setIcon(Drawable icon) {
		((ImageView) findViewById(R.id.contact_button_icon)).setImageDrawable(icon);
	}

	public void setTitle(String title) {
		getTitleView().setText(title);
	}

	/** Fills the cell with color inside a border of borderColor, as wide as the dimen resource. */
	public void setBackgroundColor(int color, int borderColor, int borderWidthDimenResId) {
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		// Colours the button root, not the cell, so the foreground selector still lies over the
		// whole cell. The border width is in pixels, from the dimen.
		background.setStroke(getResources().getDimensionPixelSize(borderWidthDimenResId), borderColor);
		getButtonRootView().setBackground(background);
	}
}
