/*
 * Builds one row of a navigation shortcuts widget: a title and a separator line over a colored
 * content background. A constructor inflates the shortcuts layout into mContent, findViews caches
 * the title and separator, and initUI colors and styles them. All values come from the base
 * parameters, because WListNavigationShortcutsUIParameters adds no fields of its own.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

/**
 * Cell for navigation shortcuts widgets
 */
public class WListNavigationShortcutsCell extends WidgetCommonCell
{
     // ================================================================================================
    //  UI CLASS
    // ================================================================================================

	private GBTextView mTitle;
	private View mSeparator;

	/**
	 * Constructor used by code
	 *
     * @param context   Context
     */
	public WListNavigationShortcutsCell(Context context) {
        super(context);

        // The row layout goes inside mContent; each constructor does the same, so XML and code
        // creation match.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_shortcuts_cell, mContent, true);
    }

	/**
	 * Constructor used by XML
	 *
     * @param context   Context
     * @param attrs     Attributes
     */
    public WListNavigationShortcutsCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_shortcuts_cell, mContent, true);
    }

    /**
     * Constructor used by XML
     *
     * @param context       Context
     * @param attrs         Attributes
     * @param defStyleAttr  Defstyle attributes
     */
    public WListNavigationShortcutsCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_shortcuts_cell, mContent, true);
    }


	@Override
	protected void findViews() {

	    // Views
		mTitle=           (GBTextView) findViewById(com.obvizo.v2.R.id.tvWNavigationShortcutsTitle);
		// Kept as a plain View because initUI only sets its background color.
		mSeparator = 	  findViewById(com.obvizo.v2.R.id.wNavigationShortcutsSeparator);
	}


	@Override
	public void initUI(WidgetCommonBaseUIParameters pUIParams) {
		super.initUI(pUIParams);
    	// Only a WListNavigationShortcutsUIParameters is accepted; any other subclass throws
    	// ClassCastException.
    	WListNavigationShortcutsUIParameters uiParams = (WListNavigationShortcutsUIParameters) pUIParams;

    	// The background goes on mContent, the container holding the inflated row, using the
    	// widget background color from the base parameters.
    	mContent.setBackgroundColor(uiParams.mWidgetBackgroundColor);
    	// The title takes the subtitle font, not the title font.
    	mTitle.setGBSettingsFont(uiParams.mSubtitleFont);
		// The separator's color comes from the shared divider color field.
		mSeparator.setBackgroundColor(uiParams.mDividerColor);
    }


    // ================================================================================================
    //  GETTERS / SETTERS
    // ================================================================================================


	public GBTextView getTitle() {
		return mTitle;
	}


	// ================================================================================================
	//  UI PARAMETERS CLASS
	// ================================================================================================


	public static class WListNavigationShortcutsUIParameters extends WidgetCommonBaseUIParameters {

	    public WListNavigationShortcutsUIParameters() {
	    	super();
	    }

	    /**
	     * Only the base fields are needed, so this only runs the base fill and returns this for
	     * chaining.
	     */
	    @Override public WListNavigationShortcutsUIParameters generateWidgetParameters(String sectionId, String widgetId) {
	    	super.generateWidgetParameters(sectionId, widgetId);
	        return this;
	    }
	}
}
