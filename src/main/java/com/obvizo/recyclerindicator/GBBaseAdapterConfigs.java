package com.obvizo.recyclerindicator;

import android.support.v7.widget.RecyclerView;

/**
 * Layout settings of a GBBaseRecyclerAdapter, made with its Builder.
 */
public class GBBaseAdapterConfigs {

	private int mLayoutManagerOrientation = RecyclerView.VERTICAL;

	public int getLayoutManagerOrientation() {
		return mLayoutManagerOrientation;
	}

	public static class Builder {

		/**
		 * build returns this same instance, so setters called on the Builder after build still
		 * change the configs already handed out.
		 */
		private final GBBaseAdapterConfigs mConfigs = new GBBaseAdapterConfigs();

		/**
		 * 0 is horizontal, 1 vertical (the RecyclerView / LinearLayout values).
		 */
		public Builder setLayoutManagerOrientation(int orientation) {
			mConfigs.mLayoutManagerOrientation = orientation;
			return this;
		}

		public GBBaseAdapterConfigs build() {
			return mConfigs;
		}
	}
}
