/*
 * Builds a grid cell for a navigation list widget that shows an icon inside a square container, a
 * title, a subtitle and an action button. A constructor inflates the icon layout into mContent,
 * findViews caches the five child views, and initUI applies fonts and button style from a
 * WNavigationGridIconUIParameters. That object reads the icon color, button settings and border
 * color for one widget in generateWidgetParameters. findViews has to run before initUI, which uses
 * the cached views.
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
 * Grid icon cell for navigation list widgets
 */
public class WListNavigationGridIconCell extends WidgetCommonCell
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
     * @param context       Context
     */
    public WListNavigationGridIconCell(Context context) {
        super(context);

        // The layout is attached inside mContent. All three constructors do this, so code and XML
        // creation produce the same hierarchy.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }

	/**
	 * Constructor used by XML
	 *
     * @param context   Context
     * @param attrs     Attributes
     */
    public WListNavigationGridIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }


	/**
	 * Constructor used by XML
	 * 
	 * @param context       Context
	 * @param attrs         Attributes
     * @param defStyleAttr  DefStyle
	 */
    public WListNavigationGridIconCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_grid_icon_cell, mContent, true);
    }


    @Override
    protected void findViews() {

        // Views
        viewImageIcon = (ImageView) findViewById(com.obvizo.v2.R.id.ivWNavigationListIcon);
        viewTextTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWNavigationListTitle);
        viewTextSubtitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWNavigationListSubtitle);
        viewSquareLayoutContainer = (SquareFrameLayout) findViewById(com.obvizo.v2.R.id.frameWNavigationListIconSquareContianer);
        // The button reuses the same ID as the other navigation cells, so each of these layouts
        // must define it.
        viewButton = (GBButtonIcon) findViewById(com.obvizo.v2.R.id.tvWListNavigationCellButton);
    }


    @Override
    public void initUI(WidgetCommonBaseUIParameters pUIParams) {
    	super.initUI(pUIParams);
    	// Passing any other parameters type throws ClassCastException at this cast.
    	WNavigationGridIconUIParameters uiParams = (WNavigationGridIconUIParameters) pUIParams;

        // Cell font
        viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
        // Two lines for the title here, where the visual icon cell allows only one.
        viewTextTitle.setMaxLines(2);
        // Always level 1 from the settings object. Unlike the grid and visual cells, there is no
        // fallback to separate color fields when no settings object is found.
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


	public static class WNavigationGridIconUIParameters extends WidgetCommonBaseUIParameters {

	    public int mIconColor;
        public GBSettingsButton actionButtonSettings;

	    public WNavigationGridIconUIParameters() {
            super();
        }


	    @Override
	    public WNavigationGridIconUIParameters generateWidgetParameters(String sectionId, String widgetId) {
	    	super.generateWidgetParameters(sectionId, widgetId);

	    	mIconColor =  WidgetsSettings.getGbsettingsWidgetsIconColor(widgetId);
            // Stored as read, including null when the widget has no button settings; initUI hands
            // it to styleButtonWithLevel unchanged.
            actionButtonSettings = WidgetsSettings.getGbsettingsWidgetsActionbutton(widgetId);
            // Border color taken from the separator color
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);

	        // Returns this so creation, filling and passing to initUI can be chained in one
	        // expression.
	        return this;
	    }
	}

}
