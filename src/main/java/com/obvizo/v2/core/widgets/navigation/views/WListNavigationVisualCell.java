/*
 * Builds a full-width visual cell for a navigation list widget: a background image with an effect
 * overlay, a title, a description and an action button. It mirrors the grid cell, with a different
 * parameters class, a fixed image height instead of square sizing, and a base class with separate
 * under-navbar and standard modes. A constructor inflates the layout into mContent, findViews
 * caches the views, and initUI styles them from a WListNavigationVisualUIParameters filled by
 * generateWidgetParameters. initUnderNavbarMode and initStandardMode both hand the background
 * image and the same resource height to setupUnderNavbar and differ only in its flag. Each of
 * these methods uses the views cached by findViews.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.zicabazac.R;

/**
 * Cell for navigation visual widgets
 */
public class WListNavigationVisualCell extends WidgetUnderNavbarCommonCell
{
    private static final String TAG = "WListNavigationVisualCell";

    // ================================================================================================
    //  UI CLASS
    // ================================================================================================

	private SquareImageView viewImageBackground;
	private ViewGroup viewContainerOverlay;
	private GBTextView viewTextTitle;
	private GBTextView viewTextDescription;
	private GBButtonIcon viewButton;

	/**
	 * Constructor used by code
	 *
     * @param context   Context
     */
	public WListNavigationVisualCell(Context context) {
        super(context);

        // The layout goes inside mContent; all three constructors do this, so the hierarchy is the
        // same however the cell is created.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

	/**
	 * Constructor used by XML
	 *
     * @param context   Context
     * @param attrs     Attributes
     */
    public WListNavigationVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

    /**
     * Constructor used by XML
     *
     * @param context       Context
     * @param attrs         Attributes
     * @param defStyleAttr  Defstyle attributes
     */
    public WListNavigationVisualCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_cell, mContent, true);
    }

	@Override
	protected void findViews() {

	    // Views
	    viewImageBackground =   (SquareImageView) findViewById(com.obvizo.v2.R.id.ivWListNavigationCellBackgroundImage);
	    viewContainerOverlay =  (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWListNavigationCellOverlay);
	    viewTextTitle =         (GBTextView) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellTitle);
	    viewTextDescription =   (GBTextView) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellDescription);
	    viewButton =            (GBButtonIcon) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellButton);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters pUIParams) {
		super.initUI(pUIParams);
    	// Needs the visual parameters type; any other subclass throws ClassCastException.
    	WListNavigationVisualUIParameters uiParams = (WListNavigationVisualUIParameters) pUIParams;

        // Cell font
        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        viewTextDescription.setGBSettingsFont(uiParams.mSubtitleFont);

        // Button style
        if(uiParams.isActionButtonSettingsEnable) {
            // Level 2 from the settings object, the same level the grid cell uses, chosen when
            // generateWidgetParameters found button settings.
            viewButton.styleButtonWithLevel(2, uiParams.actionButtonSettings);
        } else {
            // Fallback when no settings object exists: the separate background color (opacity
            // folded in), gradient and icon color.
            viewButton.styleButton(uiParams.mActionButtonBackgroundColor,
                    uiParams.mActionButtonBackgroundGradient,
                    uiParams.mActionButtonColor,
                    2);
        }


        // Background image effect
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, viewContainerOverlay, false, uiParams.mOverlayOpacity);

        // Background image disable square option
        getViewImageBackground().setSquareSizeEnabled(false);
        // Assumes a RelativeLayout parent; any other parent throws ClassCastException on this
        // cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getViewImageBackground().getLayoutParams();
		// A fixed height from a dimension resource replaces square sizing, so the image spans the
		// cell width at a constant height. The same dimension is what both navbar modes pass.
		layoutParams.height =  getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
		getViewImageBackground().setLayoutParams(layoutParams);

		// Requests a redraw so the new style and image height show.
		invalidate();
    }

    @Override
    public void initUnderNavbarMode() {
        // Passes true so setupUnderNavbar lays the image out for the under-navbar mode. Reading
        // the height from the application resources gives the same value as the dimension initUI
        // uses.
        int fullHeight = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
        setupUnderNavbar(viewImageBackground, fullHeight, true);
    }

    @Override
    public void initStandardMode() {
        // Same image and height as the under-navbar mode, with false selecting the standard
        // layout.
        int fullHeight = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
        setupUnderNavbar(viewImageBackground, fullHeight, false);
    }

    // ================================================================================================
    //  GETTERS / SETTERS
    // ================================================================================================


	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}
	public ViewGroup getViewContainerOverlay() {
		return viewContainerOverlay;
	}
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
	public GBTextView getViewTextDescription() {
		return viewTextDescription;
	}
	public GBButtonIcon getViewButton() {
        return viewButton;
    }



	// ================================================================================================
	//  UI PARAMETERS CLASS
	// ================================================================================================


	public static class WListNavigationVisualUIParameters extends WidgetCommonBaseUIParameters {

		// Action button
	    public int mActionButtonColor;
	    public int mActionButtonBackgroundColor;
	    public GBSettingsGradient mActionButtonBackgroundGradient;
	    public GBSettingsButton actionButtonSettings;
	    /**
	     * Defaults to true and is cleared only by generateWidgetParameters when no button settings
	     * object is found.
	     */
	    public boolean isActionButtonSettingsEnable = true;

	    // Background image effect
	    public int mEffectImage;
	    public float mOverlayOpacity;

	    // Spacing
	    public boolean mSpacingEnabled = true;

	    /**
	     * An effect image of 0 and opacity 0.5 are only defaults; generateWidgetParameters
	     * replaces them, along with mSpacingEnabled, with this widget's settings.
	     */
	    public WListNavigationVisualUIParameters() {
	    	super();

	    	mEffectImage = 0;
	        mOverlayOpacity = 0.5f;
	    }

	    @Override public WListNavigationVisualUIParameters generateWidgetParameters(String sectionId, String widgetId) {
	    	super.generateWidgetParameters(sectionId, widgetId);

	    	// --Action button
	    	actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(widgetId);
            // Both a null and a JSON-null settings object lead to reading separate button values
            // and switching initUI to styleButton.
            if(actionButtonSettings == null || actionButtonSettings.isJsonNull()) {
                mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetId);
                mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetId),
                        WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetId));
                mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetId);
                // Cleared only in this branch, so a widget with a settings object keeps the
                // default true.
                isActionButtonSettingsEnable = false;
            }

            // --Background image effect
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId);

	        // Returns this so the filled object can go straight into initUI.
	        return this;
	    }
	}
}
