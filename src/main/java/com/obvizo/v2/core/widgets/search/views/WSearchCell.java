/*
 * Shows a single search field with a tinted search icon inside a bordered white box, inflated into
 * the base cell's content container. findViews caches the container, icon and field. initUI styles
 * them from WSearchUIParameters and stores the section id that the search screen will receive,
 * which getSectionId later exposes to the list indicator. The nested parameters class reads the
 * placeholder, field border color, icon color and target section id from WidgetsSettings for the
 * widget.
 */
package com.obvizo.v2.core.widgets.search.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

public class WSearchCell extends WidgetCommonCell {

    private EditText mSearchField;
    private ImageView mSearchIcon;
    private RelativeLayout mSearchContainer;

    /**
     * Set only in initUI, so getSectionId returns null until the cell has been styled.
     */
    private String mSectionId;

    public WSearchCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    public WSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    public WSearchCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_search_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mSearchContainer = findViewById(com.obvizo.v2.R.id.search_field_container);
        mSearchIcon = findViewById(com.obvizo.v2.R.id.search_icon);
        mSearchField = findViewById(com.obvizo.v2.R.id.search_field);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        WSearchUIParameters uiParams = (WSearchUIParameters) params;

        // mContent is the base cell's container holding the inflated layout, so its color shows
        // behind the bordered field box.
        mContent.setBackgroundColor(uiParams.mCellBackgroundColor);

        // Removing the EditText's own background leaves the white bordered container as the only
        // visible frame around the text.
        mSearchField.setBackground(null);
        // The placeholder text reuses the border color, so hint and frame match.
        mSearchField.setHintTextColor(uiParams.mFieldBorderColor);
        mSearchField.setTextColor(Color.BLACK);
        mSearchField.setHint(uiParams.mPlaceHolder);
        // Input is capped at 35 characters; longer typed or pasted text is cut to that length.
        mSearchField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(35)});
        mSearchContainer.setBackground(UiUtils.createRectangleBackground(Color.WHITE, 0, uiParams.mFieldBorderColor));

        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.gbicongeneric_search);
        // SRC_IN keeps the icon's shape and replaces its colors with the action button color.
        iconDrawable.setColorFilter(uiParams.mActionButtonColor, PorterDuff.Mode.SRC_IN);
        mSearchIcon.setBackground(iconDrawable);
        // Together these calls start the field without focus and let it gain focus only when
        // touched, so the field does not grab focus when the cell is styled.
        mSearchField.clearFocus();
        mSearchField.setFocusable(false);
        mSearchField.setFocusableInTouchMode(true);

        mSectionId = uiParams.mSectionId;
    }

    //--------------------------------------------------------------------------------------------|
    // GETTERS____________________________________________________________________________________|

    public EditText getSearchField() {
        return mSearchField;
    }

    public ImageView getSearchIcon() {
        return mSearchIcon;
    }

    public RelativeLayout getSearchContainer() {
        return mSearchContainer;
    }

    public String getSectionId() {
        return mSectionId;
    }

    //--------------------------------------------------------------------------------------------|
    // UI PARAMETERS______________________________________________________________________________|

    public static class WSearchUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * The three values initUI reads besides the inherited cell background color and section
         * id.
         */
        public String mPlaceHolder;
        public int mFieldBorderColor;
        public int mActionButtonColor;

        @Override
        public WSearchUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base call runs first, so the section id assigned below overwrites the value the
            // base step left in mSectionId.
            super.generateWidgetParameters(sectionId, widgetId);

            // The section to search comes from the widget's own settings, not from the sectionId
            // argument, and the indicator skips the search when this value is not a valid string.
            mSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId);
            mPlaceHolder = WidgetsSettings.getGbsettingsWidgetsPlaceholder(mWidgetId);
            mFieldBorderColor = WidgetsSettings.getGbsettingsWidgetsFieldbordercolor(mWidgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(mWidgetId);

            return this;
        }
    }

}
