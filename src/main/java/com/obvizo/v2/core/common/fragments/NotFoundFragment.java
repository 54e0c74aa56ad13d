/*
 * Builds a settings-driven error page inside a navbar screen. onCreateView inflates the page into
 * the content area, strips the navbar's right buttons and places the container below the navbar.
 * It then shows either a configured image or a title and subtitle, followed by the body text.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.zicabazac.R;

public class NotFoundFragment extends SimpleNavbarFragment {

    public NotFoundFragment() {
        super();
    }

    public NotFoundFragment(String pSectionId) {
        super(pSectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.not_found_fragment, getContentView(), true);

        // Uses mNavbar directly, so super.onCreateView must already have set it.
        mNavbar.removeRightButtons();

        LinearLayout notFoundContainer = (LinearLayout) root.findViewById(com.obvizo.v2.R.id.notfound_container);
        GBTextView notFoundTitle = (GBTextView) root.findViewById(com.obvizo.v2.R.id.not_found_text_title);
        GBTextView notFoundSubtitle = (GBTextView) root.findViewById(com.obvizo.v2.R.id.not_found_text_subtitle);
        GBTextView notFoundText = (GBTextView) root.findViewById(com.obvizo.v2.R.id.not_found_text);
        ImageView notFoundImage = (ImageView) root.findViewById(com.obvizo.v2.R.id.not_found_image);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals the navbar height, so the whole container, background included,
        // starts below the navbar; the padding set next adds extra space inside it.
        params.setMargins(0, mNavbar.getNavBarHeight(), 0, 0);

        notFoundContainer.setLayoutParams(params);

        notFoundContainer.setPadding(0, getResources().getDimensionPixelSize(R.dimen.notfound_page_container_paddingtop), 0, 0);

        notFoundContainer.setBackgroundColor(Settings.getGbsettingsNotfoundBackgroundcolor());

        // Image mode hides the title and subtitle, and text mode hides the image, so only one of
        // the two is visible.
        if (Settings.getGbsettingsNotfoundShowimage404()) {
            notFoundImage.setImageBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsNotfoundImage404Imageurl()));
            notFoundTitle.setVisibility(View.GONE);
            notFoundSubtitle.setVisibility(View.GONE);
            notFoundImage.setVisibility(View.VISIBLE);
        } else {
            // Sizes use COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels; a
            // scaled unit would scale them a second time. The subtitle reuses the title color.
            notFoundTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_title_textsize));
            notFoundTitle.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundTitle.setText(Settings.getGbsettingsNotfoundTitle());
            notFoundSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.notfound_page_subtitle_textsize));
            notFoundSubtitle.setTextColor(Settings.getGbsettingsNotfoundTitlecolor());
            notFoundSubtitle.setText(Settings.getGbsettingsNotfoundBaseline());

            notFoundTitle.setVisibility(View.VISIBLE);
            notFoundSubtitle.setVisibility(View.VISIBLE);
            notFoundImage.setVisibility(View.GONE);
        }

        // The body text is set in both modes, with its own font setting.
        notFoundText.setGBSettingsFont(Settings.getGbsettingsNotfoundTextFont());
        notFoundText.setText(Settings.getGbsettingsNotfoundText());

        return root;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return false;
    }
}
