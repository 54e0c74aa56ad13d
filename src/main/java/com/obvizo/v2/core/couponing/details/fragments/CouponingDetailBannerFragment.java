/*
 * Shows one coupon in a scrollable detail screen with a banner image at the top. newInstance packs
 * the section id and coupon into the arguments, onCreate reads them back, and onCreateView
 * inflates and looks up the views once, then styles them through setupUISettings and fills them
 * through refreshUIContent. Styling and content are keyed by the section id, so it has to be read
 * before the views are built. Taps on the redeem button go to onRedeemButtonClick, while taps on
 * the address row open a map link for the coupon's location.
 */
package com.obvizo.v2.core.couponing.details.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButton;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

/**
 * CouponingDetailBannerFragment
 *
 * Fragment used to display the representation of a coupon with a top banner image.
 */
public class CouponingDetailBannerFragment extends CouponingDetailBaseFragment implements View.OnClickListener, ObservableWebView.OnScrollChangedCallback {
    private static final String     TAG = "CouponingDetailBannerFragment";

    // View
    private ViewGroup   viewMainContainer;
    private ObservableScrollView viewScrollViewContainer;
    private ViewGroup   viewFrameBackground;
    private ViewGroup   viewFrameTopImageContainer;
    private ViewGroup   viewFrameTopDistanceContainer;
    private ImageView   viewIVTopImageView;

    private GBTextView  viewTVTitle;
    private GBTextView  viewTVSubtitle;
    private ViewGroup   viewLayoutAddressContainer;
    private ImageView   viewIVAddressIcon;
    private GBTextView  viewTVAddress;
    private ImageView   viewIVSeparator;
    private GBTextView  viewTVDescription;
    private GBTextView  viewTVInfos;

    private GBButton  viewBtnRedeem;

    // Static
    public static CouponingDetailBannerFragment newInstance(Activity parentActivity,
                                                            final String gBSectionId,
                                                            final GBCoupon gBCoupon) {
        // Returns null when the coupon is null or the section id fails Utils.isStringNonNull, so
        // callers must check the result before using it.
        CouponingDetailBannerFragment fragment = null;

        if (gBCoupon != null &&
            Utils.isStringNonNull(gBSectionId)) {
            fragment = new CouponingDetailBannerFragment();

            Bundle args = new Bundle();
            // These keys must match the ones read back in onCreate.
            args.putString("EXTRA_SECTION_ID", gBSectionId);
            args.putSerializable("EXTRA_GB_COUPON_OBJ", gBCoupon);

            fragment.setArguments(args);
            // The parent activity is set on the instance, not stored in the argument bundle.
            fragment.setParentActivity(parentActivity);
        }

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get parameters if any
        final Bundle argumentsBundle = getArguments();
        // Without arguments mSectionId and mGBCoupon keep whatever values they already had, and
        // refreshUIContent then hides the whole view if the coupon is null.
        if (argumentsBundle != null) {
            mSectionId = argumentsBundle.getString("EXTRA_SECTION_ID");
            mGBCoupon = (GBCoupon) argumentsBundle.getSerializable("EXTRA_GB_COUPON_OBJ");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                                  final ViewGroup container,
                                  final Bundle savedInstanceState) {

        // Views are built only on the first call; later calls return the same cached container
        // without re-applying settings or content.
        if (viewMainContainer == null) {
            // Inflate the layout for this fragment
            viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_detail_banner_layout, null, false);
            viewFrameBackground = (ViewGroup) viewMainContainer.findViewById(com.obvizo.v2.R.id.frameCouponingDetailBannerBackgroundContainer);
            viewFrameTopImageContainer = (ViewGroup) viewMainContainer.findViewById(com.obvizo.v2.R.id.frameCouponingDetailBannerTopImageContainer);
            viewFrameTopDistanceContainer = (ViewGroup) viewMainContainer.findViewById(com.obvizo.v2.R.id.layoutCouponingDetailBannerDistanceContainer);

            viewIVTopImageView = (ImageView) viewMainContainer.findViewById(com.obvizo.v2.R.id.ivCouponingDetailBannerTopImageBanner);

            viewTVTitle = (GBTextView) viewMainContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDetailBannerTitle);
            viewTVSubtitle = (GBTextView) viewMainContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDetailBannerSubtitle);

            viewLayoutAddressContainer = (ViewGroup) viewMainContainer.findViewById(com.obvizo.v2.R.id.layoutCouponingDetailBannerAddressContainer);
            viewIVAddressIcon = (ImageView) viewMainContainer.findViewById(com.obvizo.v2.R.id.ivCouponingDetailBannerAddressIcon);
            viewTVAddress = (GBTextView) viewMainContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDetailBannerAddress);

            viewIVSeparator = (ImageView) viewMainContainer.findViewById(com.obvizo.v2.R.id.ivCouponingDetailBannerSeparator);
            viewTVDescription = (GBTextView) viewMainContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDetailBannerDescription);
            viewTVInfos = (GBTextView) viewMainContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDetailBannerInfos);
            viewBtnRedeem = (GBButton) viewMainContainer.findViewById(com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton);

            viewScrollViewContainer = (ObservableScrollView) viewMainContainer.findViewById(com.obvizo.v2.R.id.scrollViewCouponingDetailBannerLayout);
            // The fragment itself receives the scroll changes, as it implements
            // ObservableWebView.OnScrollChangedCallback.
            viewScrollViewContainer.addOnScrollChangedCallback(this);

            // Save top margin view
            viewTopMargin = viewMainContainer.findViewById(com.obvizo.v2.R.id.frameCouponingDetailMinimalTopMargin);

            // Specify collapsed navbar height
            viewFrameTopImageContainer.setMinimumHeight(NavbarUtils.getCollapsedNavbarHeight(mSectionId));

            // The top margin view may be absent from the layout, so its minimum height is only set
            // when it was found.
            if (viewTopMargin != null) {
                viewTopMargin.setMinimumHeight(NavbarUtils.getCollapsedNavbarHeight(mSectionId));
            }

            // Setup settings
            setupUISettings();

            // Refresh content
            refreshUIContent(mGBCoupon);
        }

        // Returned as is, whether just built or cached from an earlier call.
        return viewMainContainer;
    }

    @Override
    public void setupUISettings() {
        // Called from onCreateView after every view lookup, since each line below dereferences
        // those view fields.
        super.setupUISettings();

        // Background
        viewFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsDetailListbackgroundColor(mSectionId));
        // Color and opacity come from separate section settings; setAlpha fades the whole
        // background frame, children included.
        viewFrameBackground.setAlpha(Settings.getGbsettingsSectionsDetailListbackgroundOpacity(mSectionId));

        // Get settings fonts
        GBSettingsFont sFontTitle = Settings.getGbsettingsSectionsDetailTitleFont(mSectionId);
        GBSettingsFont sFontSubtitle = Settings.getGbsettingsSectionsDetailSubtitleFont(mSectionId);
        GBSettingsFont sFontInfos = Settings.getGbsettingsSectionsDetailInfosFont(mSectionId);
        GBSettingsFont sFontPlaceTitle = Settings.getGbsettingsSectionsDetailPlaceTitleFont(mSectionId);
        GBSettingsFont sFontPlaceSubtitle = Settings.getGbsettingsSectionsDetailPlaceSubtitleFont(mSectionId);
        int gbSettingLinkColor = Settings.getGbsettingsSectionsDetailLinkcolor(mSectionId);

        // Apply
        viewTVTitle.setGBSettingsFont(sFontTitle);
        // The shop-name subtitle uses the place title font, and the description below uses the
        // subtitle font.
        viewTVSubtitle.setGBSettingsFont(sFontPlaceTitle);
        // MULTIPLY tints the address icon with the place subtitle font color so it matches the
        // address text.
        viewIVAddressIcon.setColorFilter(sFontPlaceSubtitle.getColor(), PorterDuff.Mode.MULTIPLY);
        viewTVAddress.setGBSettingsFont(sFontPlaceSubtitle);
        viewTVDescription.setGBSettingsFont(sFontSubtitle);
        viewTVDescription.setLinkTextColor(gbSettingLinkColor);
        viewTVInfos.setGBSettingsFont(sFontInfos);

        // Separator
        SettingsConstants.SeparatorType type = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        int colorSep = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        Drawable drawable = UiUtils.getListSeparator(getActivity(), type, colorSep);
        viewIVSeparator.setImageDrawable(drawable);

        // Redeem button
        GBSettingsGradient gbSettingBtnBackgroundGrad = Settings.getGbsettingsSectionsDetailValidationbuttonBackgroundcolorgradient(mSectionId);
        // An enabled gradient wins; otherwise a solid background with a pressed state is built
        // from the plain button color setting.
        if (gbSettingBtnBackgroundGrad.isEnabled()) {
            viewBtnRedeem.setBackgroundGradient(gbSettingBtnBackgroundGrad);
        } else {
            Drawable btnDrawable = UiUtils.createButtonBackgroundWithPressedState(Settings.getGbsettingsSectionsDetailValidationButtonBackgroundColor(mSectionId), false);
            viewBtnRedeem.setBackground(btnDrawable);
        }
        viewBtnRedeem.setTextColor(Settings.getGbsettingsSectionsDetailValidationButtonColor(mSectionId));
        // Clicks land in onClick below, which checks the view id.
        viewBtnRedeem.setOnClickListener(this);

        // The address row gets its own listener instead of going through onClick.
        viewMainContainer.findViewById(com.obvizo.v2.R.id.layoutCouponingDetailBannerAddressContainer).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Open native map app using location
                if(mGBCoupon != null && mGBCoupon.getLocation() != null) {
                    // Latitude and longitude are turned into strings and passed with the address
                    // to build the map link; nothing happens when the coupon has no location.
                    String sUrl = Utils.getGMapLink(String.valueOf(mGBCoupon.getLocation().getLat()), String.valueOf(mGBCoupon.getLocation().getLng()), mGBCoupon.getAddress());
                    // ACTION_VIEW with the parsed link lets the system pick an app that can open
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Refresh local UI Views with the new data
     * @param coupon the GBCoupon object to fill local view
     */
    public void refreshUIContent(final GBCoupon coupon) {
        // A null coupon hides the whole container rather than leaving stale content.
        if(coupon != null) {
            viewMainContainer.setVisibility(View.VISIBLE);

            // Main image
            if(Utils.isStringNonNull(coupon.getThumbnail())) {
                // Image loading is handed to DataManager with the banner image view as target.
                DataManager.instance().loadItemImage(coupon.getThumbnail(), viewIVTopImageView, null);
                viewIVTopImageView.setVisibility(View.VISIBLE);
            } else {
                viewIVTopImageView.setVisibility(View.GONE);
            }

            // Distance
            if(Utils.isStringNonNull(coupon.getThumbnail()) &&
                    coupon.getDistanceMeters() >= 0 &&
                    Settings.getGbsettingsSectionsShowDistance(mSectionId)) {
                // The distance badge shows only when there is a thumbnail, the distance is
                // non-negative and the section enables distances; for example 0 meters shows,
                // while -1 hides it.
                final GBTextView viewDistanceLabel = (GBTextView) viewFrameTopDistanceContainer.findViewById(com.obvizo.v2.R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
                viewDistanceLabel.setText(Utils.getDistanceString(coupon.getDistanceMeters()));
                viewFrameTopDistanceContainer.setVisibility(View.VISIBLE);
            } else {
                viewFrameTopDistanceContainer.setVisibility(View.GONE);
            }

            // Title
            viewTVTitle.setText(coupon.getTitle());

            // Subtitle
            if(Utils.isStringNonNull(coupon.getShopName())) {
                viewTVSubtitle.setText(coupon.getShopName());
                viewTVSubtitle.setVisibility(View.VISIBLE);
            } else {
                viewTVSubtitle.setVisibility(View.GONE);
            }

            // Address
            if(Utils.isStringNonNull(coupon.getAddress())) {
                viewTVAddress.setText(coupon.getAddress());
                viewLayoutAddressContainer.setVisibility(View.VISIBLE);
            } else {
                viewLayoutAddressContainer.setVisibility(View.GONE);
            }

            // Description
            if(Utils.isStringNonNull(coupon.getDescription())) {
                // The description is rendered as HTML rather than plain text.
                Utils.setTextViewHTML(getContext(), viewTVDescription, coupon.getDescription(), mSectionId);
                viewTVDescription.setVisibility(View.VISIBLE);
            } else {
                viewTVDescription.setVisibility(View.GONE);
            }

            // Infos
            String infos = coupon.generateDetailInfos(false);
            // Infos come from generateDetailInfos(false) and are hidden when the result fails
            // isStringNonNull.
            if(Utils.isStringNonNull(infos)) {
                viewTVInfos.setText(infos);
                viewTVInfos.setVisibility(View.VISIBLE);
            } else {
                viewTVInfos.setVisibility(View.GONE);
            }

            // Redeem button
            switch(coupon.getValidationProcessModeType()) {
                // In PROMO_CODE mode the button shows the promo code label; every other mode shows
                // the redeem label.
                case PROMO_CODE:
                    viewBtnRedeem.setText(coupon.getPromoCodeLabel());
                    break;
                default:
                    viewBtnRedeem.setText(coupon.getRedeemButtonLabel());
                    break;
            }
            // The label is set even when the button ends up hidden; it is shown only if the coupon
            // is both valid to use and set to display redeem.
            if(coupon.isValidToUse() && coupon.isValidDisplayredeem()) {
                viewBtnRedeem.setVisibility(View.VISIBLE);
            } else {
                viewBtnRedeem.setVisibility(View.GONE);
            }
        } else {
            viewMainContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        // Only the redeem button id triggers an action; other views passed in are ignored.
        if(view.getId() == com.obvizo.v2.R.id.btnCouponingDetailBannerRedeemButton) { // Redeem button
            onRedeemButtonClick();
        }
    }
}
