/*
 * Holds one widget row's data and is filled only through its Builder. The Builder writes the
 * fields directly and returns that same instance from build. Its protected constructor takes a
 * ready instance, so a subclass builder can fill its own subclass with the shared setters. Fields
 * left unset keep Java defaults (null, false or 0), except the span, which starts at 1.
 */
package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * One row of a widget section: the widget it belongs to, its cell type code (which picks its
 * indicator, see WidgetFactory), its content item if any, its layout flags and its tap action.
 */
public class GBWidgetItem {

	private String mWidgetId;
	private int mTypeCode;
	private String mId;
	/**
	 * Starts at 1, a full line, when the builder sets no span.
	 */
	private int mSpanWidth = 1;
	private String mParentWidgetSectionId;
	private boolean mShowBorderTop;
	private boolean mShowBorderBottom;
	private boolean mApplyMarginTop;
	private boolean mApplyMarginBottom;
	private boolean mBeginUnderNavbar;
	private boolean mOnlyVerticalMargins;
	private View.OnClickListener mClickListener;
	/**
	 * Protected, unlike the other fields; null when the row has no content item.
	 */
	protected GBItem mItem;

	public String getWidgetId() {
		return mWidgetId;
	}

	public int getTypeCode() {
		return mTypeCode;
	}

	public String getId() {
		return mId;
	}

	/** The cells sharing a line: 1 is a full line, 2 half of it. */
	public int getSpanWidth() {
		return mSpanWidth;
	}

	/** The widget's source section. */
	public String getParentWidgetSectionId() {
		return mParentWidgetSectionId;
	}

	public boolean showBorderTop() {
		return mShowBorderTop;
	}

	public boolean showBorderBottom() {
		return mShowBorderBottom;
	}

	public boolean shouldApplyMarginTop() {
		return mApplyMarginTop;
	}

	public boolean shouldApplyMarginBottom() {
		return mApplyMarginBottom;
	}

	public boolean shouldBeginUnderNavbar() {
		return mBeginUnderNavbar;
	}

	/** A row without side margins (a header above a full-width widget). */
	public boolean hasOnlyVerticalMargins() {
		return mOnlyVerticalMargins;
	}

	public View.OnClickListener getClickListener() {
		return mClickListener;
	}

	public GBItem getItem() {
		return mItem;
	}

	public static class Builder {

		/**
		 * The single instance that every setter writes to and that build returns.
		 */
		protected final GBWidgetItem mWidgetItem;

		public Builder(String widgetId, int typeCode) {
			// Starts from a plain GBWidgetItem.
			this(new GBWidgetItem(), widgetId, typeCode);
		}

		/**
		 * Subclass builders pass their own instance here. The widget id and the type code are set
		 * at once, since every row carries them.
		 */
		protected Builder(GBWidgetItem widgetItem, String widgetId, int typeCode) {
			mWidgetItem = widgetItem;
			widgetItem.mWidgetId = widgetId;
			widgetItem.mTypeCode = typeCode;
		}

		public Builder setItem(GBItem item) {
			mWidgetItem.mItem = item;
			return this;
		}

		public Builder setId(String id) {
			mWidgetItem.mId = id;
			return this;
		}

		/**
		 * Stored as given, without checks. WidgetBaseIndicator clamps it to at least 1 for the
		 * width, so 0 gives a full-width cell and 2 gives half.
		 */
		public Builder setSpanWidth(int spanWidth) {
			mWidgetItem.mSpanWidth = spanWidth;
			return this;
		}

		public Builder setParentWidgetSectionId(String sectionId) {
			mWidgetItem.mParentWidgetSectionId = sectionId;
			return this;
		}

		public Builder setShowBorderTop(boolean show) {
			mWidgetItem.mShowBorderTop = show;
			return this;
		}

		public Builder setShowBorderBottom(boolean show) {
			mWidgetItem.mShowBorderBottom = show;
			return this;
		}

		/**
		 * Sets whether the widget's top margin pads this row; manageMargins reads it.
		 */
		public Builder setShoulApplyMarginTop(boolean apply) {
			mWidgetItem.mApplyMarginTop = apply;
			return this;
		}

		public Builder setShoulApplyMarginBottom(boolean apply) {
			mWidgetItem.mApplyMarginBottom = apply;
			return this;
		}

		public Builder setShouldBeginUnderNavbar(boolean underNavbar) {
			mWidgetItem.mBeginUnderNavbar = underNavbar;
			return this;
		}

		public Builder setOnlyVerticalMargins(boolean only) {
			mWidgetItem.mOnlyVerticalMargins = only;
			return this;
		}

		public Builder setClickListener(View.OnClickListener listener) {
			mWidgetItem.mClickListener = listener;
			return this;
		}

		/**
		 * Returns the instance being built, not a copy, so a setter called after build changes
		 * that item; each item needs its own Builder.
		 */
		public GBWidgetItem build() {
			return mWidgetItem;
		}
	}
}
