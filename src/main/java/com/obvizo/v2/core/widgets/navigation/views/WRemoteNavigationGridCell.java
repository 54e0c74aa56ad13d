/*
 * Builds a navigation widget view made of an optional header above two rows of three grid cells,
 * inflated into the base cell's content container. findViews caches the header views, the two row
 * containers and the six cells, looking up each cell inside its own row so the same ids can repeat
 * in both rows. initUI applies one WRemoteNavigationGridUIParameters object: header font, text,
 * gravity and colors, plus the title font and separator colors of every cell. It then hides all
 * six cells and both rows, and the getters give other code access to the rows and the cell list so
 * it can fill and reveal them. The nested parameters class reads every value from WidgetsSettings
 * for a single widget id.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.zicabazac.R;

import java.util.ArrayList;
import java.util.List;

public class WRemoteNavigationGridCell extends WidgetCommonCell {

    /**
     * Found and exposed through its getter only; nothing in this class sets an image on it.
     */
    private ImageView viewImageBackground;
    private GBTextView viewTextHeaderTitle;
    private ViewGroup viewContainerLine1;
    private ViewGroup viewContainerLine2;
    private FrameLayout viewFrameHeaderSeparator;
    private RelativeLayout viewContainerHeader;

    /**
     * Holds six cells in fixed order: indices 0 to 2 are cells 1 to 3 of the first row, and 3 to 5
     * are cells 1 to 3 of the second row.
     */
    private List<ViewGroup> listGridCells;

    /**
     * Each constructor inflates the same grid layout into the base class's mContent container, so
     * the ids looked up in findViews resolve below it.
     */
    public WRemoteNavigationGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
    }

    public WRemoteNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
    }

    public WRemoteNavigationGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_remote_grid_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageBackground = (ImageView) findViewById(com.obvizo.v2.R.id.ivWNavigationRemoteGridBackgroundImage);

        viewTextHeaderTitle = (GBTextView) findViewById(com.obvizo.v2.R.id.tvWNavigationRemoteGridTitle);

        viewContainerLine1 = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridLine1Container);

        viewContainerLine2 = (ViewGroup) findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridLine2Container);

        viewFrameHeaderSeparator = (FrameLayout) findViewById(com.obvizo.v2.R.id.frameWNavigationRemoteGridSeparator);

        viewContainerHeader = (RelativeLayout) findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridHeaderContainer);

        // A new list is built on each call, so calling findViews again replaces the old cell
        // references instead of adding to them.
        listGridCells = new ArrayList<>();

        // Line 1
        listGridCells.add((ViewGroup) viewContainerLine1.findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridCell1));
        // The search is scoped to the first row because both rows use the same three cell ids, and
        // a lookup from the root would only find the first match.
        listGridCells.add((ViewGroup) viewContainerLine1.findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridCell2));
        listGridCells.add((ViewGroup) viewContainerLine1.findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridCell3));

        // Line 2
        listGridCells.add((ViewGroup) viewContainerLine2.findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridCell1));
        listGridCells.add((ViewGroup) viewContainerLine2.findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridCell2));
        listGridCells.add((ViewGroup) viewContainerLine2.findViewById(com.obvizo.v2.R.id.layoutWNavigationRemoteGridCell3));
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // The cast requires grid parameters; any other WidgetCommonBaseUIParameters subclass makes
        // it throw ClassCastException.
        WRemoteNavigationGridUIParameters uiParams = (WRemoteNavigationGridUIParameters) params;

        // The header font, text and gravity are set whether or not the header is enabled;
        // mHeaderEnabled only controls the container's visibility further down.
        viewTextHeaderTitle.setGBSettingsFont(uiParams.mHeaderTitleFont);
        viewTextHeaderTitle.setText(uiParams.mHeaderTitle);
        viewTextHeaderTitle.setGravity(uiParams.mHeaderAlignGravity);

        // style each cell
        for (ViewGroup cell : listGridCells) {

            // Every cell has the same child ids, so these lookups must run on the cell itself to
            // get that cell's own title and separators.
            GBTextView tvTitle = (GBTextView) cell.findViewById(com.obvizo.v2.R.id.tvWNavigationRemoteGridCellTitle);

            FrameLayout frameRightSeparator = (FrameLayout) cell.findViewById(com.obvizo.v2.R.id.frameWNavigationRemoteGridCellRightSeparator);
            FrameLayout frameBottomSeparator = (FrameLayout) cell.findViewById(com.obvizo.v2.R.id.frameWNavigationRemoteGridCellBottomSeparator);

            tvTitle.setGBSettingsFont(uiParams.mTitleFont);

            // important : hide all cells
            cell.setVisibility(View.GONE);

            // The right and bottom separators of every cell take the inherited border color, which
            // the parameters class reads from the widget's border color setting.
            frameRightSeparator.setBackgroundColor(uiParams.mBorderColor);
            frameBottomSeparator.setBackgroundColor(uiParams.mBorderColor);
        }

        // hide the lines
        viewContainerLine1.setVisibility(View.GONE);
        viewContainerLine2.setVisibility(View.GONE);

        // The header background and its separator line are colored even when the header is hidden,
        // so turning the header on later needs no further styling.
        viewContainerHeader.setBackgroundColor(uiParams.mHeaderBackgroundcolor);
        viewFrameHeaderSeparator.setBackgroundColor(uiParams.mSeparatorColor);
        // The header is GONE rather than INVISIBLE when disabled, so it takes no space and the
        // rows start at the top.
        viewContainerHeader.setVisibility(uiParams.mHeaderEnabled ? View.VISIBLE : View.GONE);
    }

    //--------------------------------------------------------------------------------------------|
    // GETTERS____________________________________________________________________________________|

    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextHeaderTitle() {
        return viewTextHeaderTitle;
    }

    public List<ViewGroup> getListGridCells() {
        return listGridCells;
    }

    public ViewGroup getViewContainerLine1() {
        return viewContainerLine1;
    }

    public ViewGroup getViewContainerLine2() {
        return viewContainerLine2;
    }

    //--------------------------------------------------------------------------------------------|
    // UI PARAMETERS______________________________________________________________________________|

    public static class WRemoteNavigationGridUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Values read for one widget id; initUI uses the header font, title, gravity, enabled flag
         * and background color, the separator color, the title font and the inherited border
         * color.
         */
        public String mCellBackgroundImage;
        public GBSettingsFont mHeaderTitleFont;
        public String mHeaderTitle;
        public int mHeaderAlignGravity;
        public GBSettingsFont mTitleFont;
        public int mIconColor;
        public int mSeparatorColor;
        public boolean mHeaderEnabled;
        public int mHeaderBackgroundcolor;

        @Override
        public WRemoteNavigationGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Calls the base method first, so the border color and cell background color set below
            // overwrite whatever the base step put in those inherited fields.
            super.generateWidgetParameters(sectionId, widgetId);

            mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsCellBackgroundImageUrl(widgetId);

            mHeaderTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(widgetId);
            mHeaderTitle = WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetId);

            WidgetsSettingsConstants.HorizontalAlign align = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId);
            // A missing alignment setting falls back to CENTER, which also keeps the switch below
            // from throwing NullPointerException on a null enum.
            if (align == null) {
                align = WidgetsSettingsConstants.HorizontalAlign.CENTER;
            }

            // Turns the setting into an Android Gravity constant for setGravity; for example RIGHT
            // gives Gravity.RIGHT, so the header title is aligned to the right.
            switch (align) {
                case LEFT:
                    mHeaderAlignGravity = Gravity.LEFT;
                    break;
                case RIGHT:
                    mHeaderAlignGravity = Gravity.RIGHT;
                    break;
                case CENTER:
                    mHeaderAlignGravity = Gravity.CENTER;
                    break;
            }

            mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(widgetId);
            mSeparatorColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(widgetId);

            // Inherited field; initUI applies it to the right and bottom separators of every grid
            // cell.
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);

            mHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(widgetId);

            mHeaderBackgroundcolor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(widgetId);

            // Always transparent for this widget, whatever the base parameters set.
            mCellBackgroundColor = Color.TRANSPARENT;

            // Returns the same instance, so a caller can create and fill the parameters in one
            // expression.
            return this;
        }
    }

}
