package com.obvizo.v2.core.common.utils.ui;

/**
 * The pair of window animations (anim resources) of a screen change.
 */
public class NavigationAnimation {

	/**
	 * Both are anim resource ids, passed to overridePendingTransition as enter first, then exit.
	 */
	private final int enterAnimation;
	private final int exitAnimation;

	public NavigationAnimation(int enterAnimation, int exitAnimation) {
		this.enterAnimation = enterAnimation;
		this.exitAnimation = exitAnimation;
	}

	public int getEnterAnimation() {
		return enterAnimation;
	}

	public int getExitAnimation() {
		return exitAnimation;
	}
}
