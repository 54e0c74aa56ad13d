/*
 * Builds an icon cell for a navigation visual widget: an icon in a square container, a one-line
 * title, a subtitle and an action button. A constructor inflates the visual icon layout into
 * mContent, findViews caches the views, and initUI applies fonts and button style from a
 * WNavigationVisualIconUIParameters. That object reads the icon color, button settings and border
 * color for one widget. findViews must run before initUI, which uses the cached views.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.core.common.views.GBButtonIcon;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

/**
 * Icon cell for navigation visual widgets
 */
public class WListNavigationVisualIconCell extends WidgetCommonCell
{
    // ================================================================================================
    //  UI CLASS
    // ================================================================================================

	private ImageView viewImageIcon;
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private SquareFrameLayout viewSquareLayoutContainer;
    private GBButtonIcon viewButton;

	/**
	 * Constructor used by code
	 *
     * @param context   Context
     */
	public WListNavigationVisualIconCell(Context context) {
        super(context);

        // The layout goes inside mContent; each constructor repeats this so XML and code creation
        // build the same hierarchy.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_icon_cell, mContent, true);
    }

	/**
	 * Constructor used by XML
	 *
     * @param context   Context
     * @param attrs     Attributes
     */
    public WListNavigationVisualIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_icon_cell, mContent, true);
    }

    /**
     * Constructor used by XML
     *
     * @param context       Context
     * @param attrs         Attributes
     * @param defStyleAttr  Defstyle attributes
     */
    public WListNavigationVisualIconCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_visual_icon_cell, mContent, true);
    }

	@Override
	protected void findViews() {

	    // Views
	    viewImageIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWNavigationListIcon);
	    viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWNavigationListTitle);
	    viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWNavigationListSubtitle);
	    viewSquareLayoutContainer =  (SquareFrameLayout) findViewById(com.obvizo.v2.R.id.frameWNavigationListIconSquareContianer);
        // Same button ID as the other navigation cells, so this layout must define it too.
        viewButton = (GBButtonIcon) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellButton);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters pUIParams) {
		super.initUI(pUIParams);
    	// Throws ClassCastException unless given the visual icon parameters type.
    	WNavigationVisualIconUIParameters uiParams = (WNavigationVisualIconUIParameters) pUIParams;

        // Cell font
        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
        // Limited to a single line here, where the grid icon cell allows two.
        viewTextTitle.setMaxLines(1);
        // Always styled at level 1 from the settings object. No fallback to separate colors
        // applies, even when the object is null.
        viewButton.styleButtonWithLevel(1, uiParams.actionButtonSettings);
    }


    // ================================================================================================
    //  GETTERS / SETTERS
    // ================================================================================================


    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}
	public SquareFrameLayout getViewSquareLayoutContainer() {
        return viewSquareLayoutContainer;
    }
	public GBButtonIcon getViewButton() {
        return viewButton;
    }



	// ================================================================================================
	//  UI PARAMETERS CLASS
	// ================================================================================================


	public static class WNavigationVisualIconUIParameters extends WidgetCommonBaseUIParameters {

	    public int mIconColor;
        public GBSettingsButton actionButtonSettings;

	    public WNavigationVisualIconUIParameters() {
	    	super();
	    }

	    @Override public WNavigationVisualIconUIParameters generateWidgetParameters(String sectionId, String widgetId) {
	    	super.generateWidgetParameters(sectionId, widgetId);
	    	// Icon color and button settings are read per widget and stored as returned, with null
	    	// kept as null.
	    	mIconColor =  WidgetsSettings.getGbsettingsWidgetsIconColor(widgetId);
            actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(widgetId);

	    	// Border color taken from the separator color
	        mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
	        // Returns this so the filled object can be passed directly to initUI.
	        return this;
	    }
	}
}
