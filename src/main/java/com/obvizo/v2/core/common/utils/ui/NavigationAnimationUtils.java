package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.zicabazac.R;

/**
 * The screen-change animations: lateral (a screen pushed from a section) or vertical (a screen
 * opened over the app, e.g. from a link of another app or a browser page).
 */
public class NavigationAnimationUtils {

	public enum NavigationAnimationType {
		LATERAL, VERTICAL
	}

	public static NavigationAnimation getForwardAnimation(NavigationAnimationType type) {
		// Vertical forward: the new screen slides up from the bottom while the current one stays
		// in place.
		if (type == NavigationAnimationType.VERTICAL)
			return new NavigationAnimation(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
		// Any type other than VERTICAL, null included, gets the lateral pair.
		return new NavigationAnimation(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
	}

	public static NavigationAnimation getBackAnimation(NavigationAnimationType type) {
		// Vertical back reverses the forward one: the screen underneath stays while the top one
		// slides down.
		if (type == NavigationAnimationType.VERTICAL)
			return new NavigationAnimation(R.anim.stay_animation, R.anim.swipe_out_top_to_bottom);
		return new NavigationAnimation(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}

	/** Lateral for a link clicked in a section, vertical for one from another app. */
	public static NavigationAnimationType getAnimationType(GBLinkContextBundle linkContextBundle) {
		return linkContextBundle.isFromOtherApp() ? NavigationAnimationType.VERTICAL : NavigationAnimationType.LATERAL;
	}

	public static NavigationAnimation getForwardAnimationFromContext(GBLinkContextBundle linkContextBundle) {
		return getForwardAnimation(getAnimationType(linkContextBundle));
	}

	/**
	 * Call it right after startActivity, so that this pair replaces the default transition.
	 */
	public static void overrideForwardAnimation(Activity activity, NavigationAnimationType type) {
		NavigationAnimation animation = getForwardAnimation(type);
		activity.overridePendingTransition(animation.getEnterAnimation(), animation.getExitAnimation());
	}
}
