/*
 * Provides the empty-state view for a coupon list: a frame holding a background, a title, a
 * subtitle and an icon. Each constructor inflates the layout into the view itself and caches the
 * child views. setupUI styles those children, and the two text setters change the text afterwards.
 */
package com.obvizo.v2.core.couponing.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.zicabazac.R;

public class CouponingListEmptyView extends FrameLayout {

	private ViewGroup viewBackground;
	private GBTextView viewTVTitle, viewTVSubtitle;
	private ImageView viewIVIcon;
	
	private boolean isActive = true;
	
	public CouponingListEmptyView(Context context) {
		super(context);
		initUI(context);
	}

	
	public CouponingListEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}
	
	
	public CouponingListEmptyView(Context context, AttributeSet attrs, int default_style) {
		super(context, attrs, default_style);
		initUI(context);
	}

	
	
	private void initUI(Context context) {
	    // attachToRoot is true, so the layout's views become children of this frame, and
	    // findViewById below finds them.
	    LayoutInflater.from(context).inflate(R.layout.couponing_list_empty_layout, this, true);

	    viewBackground = (ViewGroup) findViewById(com.obvizo.v2.R.id.frameCouponingListEmptyBackground);
	    viewTVTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListEmptyTitle);
	    viewTVSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvCouponingListEmptySubtitle);
	    viewIVIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivCouponingListEmptyIcon);
	}

	
	/**
	 * Title and subtitle fonts may be null. A null icon colour leaves any earlier icon filter in
	 * place.
	 */
	public void setupUI(GBSettingsFont pTitleFont, GBSettingsFont pSubtitleFont, Integer pIconColor, int pBackgroundColor){
		
		viewBackground.setBackgroundColor(pBackgroundColor);
		
		if (pTitleFont != null){
			// Changes the caller's font object in place, so any other view sharing the same
			// instance also loses its size.
			pTitleFont.setSize(0); // Ignore font size
		}
		viewTVTitle.setGBSettingsFont(pTitleFont);
		
		if (pSubtitleFont != null){
			pSubtitleFont.setSize(0); // Ignore font size
		}
		viewTVSubtitle.setGBSettingsFont(pSubtitleFont);
		
		if (pIconColor!=null){
			// MULTIPLY tints the icon's pixels by the colour, and transparent areas stay
			// transparent.
			viewIVIcon.setColorFilter(pIconColor, PorterDuff.Mode.MULTIPLY);
		}
	}
	

	
	public void setTitleText(String pTitle){
		if (pTitle != null){
			// A null title leaves the current text unchanged.
			viewTVTitle.setText(pTitle);
		}
	}

	
	
	public void setSubtTitleText(String pSubtitle){
		if (pSubtitle != null){
			// A null subtitle leaves the current text unchanged, just as the title setter does.
			viewTVSubtitle.setText(pSubtitle);
		}
	}
}
