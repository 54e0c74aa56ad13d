/*
 * Builds one square grid cell for a navigation list widget: an image background with an effect
 * overlay, a title, a description and an action button. A constructor inflates the cell layout
 * into mContent, findViews caches the child views, and initUI styles them from a
 * WListNavigationGridUIParameters. That parameters object is filled per widget by
 * generateWidgetParameters from WidgetsSettings. It either keeps a whole button settings object or
 * falls back to separate color, opacity and gradient values. initUI dereferences the cached views,
 * so findViews must have run before it.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

/**
 * Grid cell for navigation list widgets
 */
public class WListNavigationGridCell extends WidgetCommonCell
{
    private static final String TAG = "WListNavigationGridCell";

    // ================================================================================================
    //  UI CLASS
    // ================================================================================================


	private SquareImageView viewImageBackground;
    /**
     * Container into which initUI places the background image effect; the overlay is drawn over
     * viewImageBackground.
     */
    private ViewGroup viewContainerOverlay;
    private GBTextView viewTextTitle;
    private GBTextView viewTextDescription;
    private GBButtonIcon viewButton;


	/**
	 * Constructor used by code
	 * 
	 * @param context       Context
	 */
    public WListNavigationGridCell(Context context) {
        super(context);

        // The cell layout is attached to mContent rather than to this view, so its children sit
        // inside the base cell's content area. Every constructor repeats this step, so the cell is
        // built the same way from code or from XML.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }

    /**
     * Constructor used by XML
     * 
     * @param context   Context
     * @param attrs     Attributes
     */
    public WListNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }
    
    /**
     * Constructor used by XML
     * 
     * @param context       Context
     * @param attrs         Attributes
     * @param defStyleAttr  DefStyle
     */
    public WListNavigationGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_cell, mContent, true);
    }


    @Override
    protected void findViews() {

        // Views
    	viewImageBackground = (SquareImageView) findViewById(com.obvizo.v2.R.id.ivWListNavigationCellBackgroundImage);
        // IDs come from the library R class while the layout comes from the app R class.
        // findViewById returns null for an ID the inflated layout lacks, and initUI would then
        // fail on that field.
        viewContainerOverlay = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWListNavigationCellOverlay);
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellDescription);
        viewButton = (GBButtonIcon) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellButton);
    }

    
    @Override
    public void initUI(WidgetCommonBaseUIParameters pUIParams) {
    	super.initUI(pUIParams);
    	// The cast throws ClassCastException unless the caller passes a
    	// WListNavigationGridUIParameters, typically one already filled by
    	// generateWidgetParameters.
    	WListNavigationGridUIParameters uiParams = (WListNavigationGridUIParameters) pUIParams;

        // Cell font
        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        viewTextDescription.setGBSettingsFont(uiParams.mSubtitleFont);

        // Button style
        if(uiParams.isActionButtonSettingsEnable) {
            // Level 2 styles the button from the whole settings object, used when
            // generateWidgetParameters found one for this widget.
            viewButton.styleButtonWithLevel(2, uiParams.actionButtonSettings);
        } else {
            // Fallback path: background color (opacity already folded in), gradient and icon color
            // read separately when no button settings object exists.
            viewButton.styleButton(uiParams.mActionButtonBackgroundColor,
                    uiParams.mActionButtonBackgroundGradient,
                    uiParams.mActionButtonColor,
                    2);
        }

        // Background image effect
        UiUtils.generateEffectImageOverlay(uiParams.mEffectImage, viewContainerOverlay, false, uiParams.mOverlayOpacity);
        
        // Background image keeps a square size
        getViewImageBackground().setSquareSizeEnabled(true);
        // The cast assumes the image's parent is a RelativeLayout; any other parent type throws
        // ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getViewImageBackground().getLayoutParams();
		// Wrap-content height leaves the size to the view's own measurement now that square sizing
		// is on, instead of the fixed height the visual cell uses.
		layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		getViewImageBackground().setLayoutParams(layoutParams);
        
        // Requests a redraw so the new fonts, button style and overlay appear without waiting for
        // another layout pass.
        invalidate();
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
	
	
	public static class WListNavigationGridUIParameters extends WidgetCommonBaseUIParameters {

	    // Action button
	    public int mActionButtonColor;
	    public int mActionButtonBackgroundColor;
	    public GBSettingsGradient mActionButtonBackgroundGradient;
	    public GBSettingsButton actionButtonSettings;

	    // Background image effect
	    public int mEffectImage;
	    public float mOverlayOpacity;
        /**
         * Starts true, so initUI takes the settings-object path unless generateWidgetParameters
         * finds no button settings and clears it.
         */
        public boolean isActionButtonSettingsEnable = true;

        // Spacing
	    public boolean mSpacingEnabled = true;

	    /**
	     * The defaults below are an effect image of 0 and half-opaque overlay. They apply only
	     * until generateWidgetParameters overwrites them from the widget settings.
	     */
	    public WListNavigationGridUIParameters() {
	        super();

	        mEffectImage = 0;
	        mOverlayOpacity = 0.5f;
	    }


	    @Override
	    public WListNavigationGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
	    	// The base call runs first so the shared fields initUI reads, such as the title and
	    	// subtitle fonts, are set for this section and widget.
	    	super.generateWidgetParameters(sectionId, widgetId);

	        // --Action button
            actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(widgetId);
            // A missing object and one that reports JSON null both count as absent. Only then are
            // the separate color, opacity and gradient values read, and the flag is switched off.
            if(actionButtonSettings == null || actionButtonSettings.isJsonNull()) {
                mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetId);
                // The stored background color already carries the configured background opacity,
                // so initUI passes it straight to styleButton.
                mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetId),
                        WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetId));
                mActionButtonBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsActionbuttonbackgroundcolorgradient(widgetId);
                isActionButtonSettingsEnable = false;
            }
	    
            // --Background image effect
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetId);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetId);

	        // Returns this, so a caller can write new
	        // WListNavigationGridUIParameters().generateWidgetParameters(sectionId, widgetId) and
	        // pass the result to initUI.
	        return this;
	    }
	}
}
