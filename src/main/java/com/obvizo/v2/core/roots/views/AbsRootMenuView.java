package com.obvizo.v2.core.roots.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.BrowsingIndicatorsManager;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Root menu of a browsing mode. buildMenu (called once the view has its layout params) sets the
 * UI up, then hands the mode's header, body, footer and extra indicators to onAddingIndicators,
 * each registered by element id with the menu's click listener: a tap opens the element's section
 * inside the root and selects the element, or opens login for a logged out login element.
 */
public abstract class AbsRootMenuView extends FrameLayout {

	/**
	 * Insertion order is header, body, footer, extra, which getFirstSectionId depends on. A
	 * repeated element id replaces the earlier indicator but keeps its first position.
	 */
	protected Map<String, GBBaseBrowsingElementIndicator> mMapBrowsingIndicators = new LinkedHashMap<>();

	protected GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener = new GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener() {
		@Override
		public void onClick(GBBaseBrowsingElementItem element) {
			// A logged out login element opens login instead of a section. Once logged in, it
			// falls through to the section branch like any other element.
			if (element instanceof GBBaseBrowsingElementLogin && !GBApiUserManager.instance().isLoggedIn()) {
				GBLoginActivity.startActivity(getContext(), 0);
			} else if (Utils.isStringValid(element.getSectionId())) {
				BrowsingMenuControllerHelper.sendOpenSectionAction(getContext(), element.getSectionId(), element.getSectionId());
				// Selection is sent after the section is opened.
				BrowsingMenuControllerHelper.sendSelectElementAction(getContext(), element.getElementId(), false);
			}
		}
	};

	public AbsRootMenuView(Context context) {
		super(context);
	}

	public AbsRootMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsRootMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	protected abstract void initUI();

	protected abstract void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerListIndicators, List<GBBaseBrowsingElementIndicator> bodyListIndicators, List<GBBaseBrowsingElementIndicator> footerListIndicators, List<GBBaseBrowsingElementIndicator> extraIndicators);

	protected abstract void onRefreshUIElements();

	protected abstract BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType();

	public abstract void onShowMenu();

	public abstract void onHiddingMenu();

	/**
	 * initUI runs first because list menus create the adapter there that onAddingIndicators fills.
	 */
	public void buildMenu() {
		initUI();
		BrowsingSettings.GBBrowsingModeType mode = getGBBrowsingModeType();
		List<GBBaseBrowsingElementIndicator> header = register(BrowsingIndicatorsManager.getHeaderListIndicators(mode));
		List<GBBaseBrowsingElementIndicator> body = register(BrowsingIndicatorsManager.getBodyListIndicators(mode));
		List<GBBaseBrowsingElementIndicator> footer = register(BrowsingIndicatorsManager.getFooterListIndicators(mode));
		List<GBBaseBrowsingElementIndicator> extra = register(BrowsingIndicatorsManager.getExtraListIndicators(mode));
		onAddingIndicators(header, body, footer, extra);
	}

	/**
	 * Registers each indicator under its element id with the menu's click listener and returns the
	 * same list.
	 */
	private List<GBBaseBrowsingElementIndicator> register(List<GBBaseBrowsingElementIndicator> indicators) {
		for (GBBaseBrowsingElementIndicator indicator : indicators) {
			mMapBrowsingIndicators.put(indicator.getObjectData().getElementId(), indicator);
			indicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
		}
		return indicators;
	}

	public void refreshUIElements() {
		onRefreshUIElements();
	}

	/**
	 * The section of the menu's first link, the one the root opens by default.
	 */
	public String getFirstSectionId() {
		// Walks the indicators in registration order and skips login elements; returns null if no
		// element has a valid section.
		for (GBBaseBrowsingElementIndicator indicator : mMapBrowsingIndicators.values()) {
			GBBaseBrowsingElementItem element = indicator.getObjectData();
			if (!(element instanceof GBBaseBrowsingElementLogin) && Utils.isStringValid(element.getSectionId()))
				return element.getSectionId();
		}
		return null;
	}

	/**
	 * The id of the element that opens a section, if the menu has one.
	 */
	public String getElementIdForSection(String sectionId) {
		for (GBBaseBrowsingElementIndicator indicator : mMapBrowsingIndicators.values()) {
			// sectionId must not be null. The match is case sensitive and the first match in
			// registration order wins.
			if (sectionId.equals(indicator.getObjectData().getSectionId()))
				return indicator.getObjectData().getElementId();
		}
		return null;
	}
}
