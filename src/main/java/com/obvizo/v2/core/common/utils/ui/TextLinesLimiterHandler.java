package com.obvizo.v2.core.common.utils.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shares a budget of lines between text views: in the rules' order, each shown view gets at most
 * its own maximum and what the views before it left of the budget. Applied before the observed
 * view next draws, after notifyDataHasChanged.
 */
public class TextLinesLimiterHandler {

	private static class Rule {
		TextView view;
		int order, maxLines;
	}

	private final View mObservedView;
	private final int mMaxLines;
	private final List<Rule> mRules;

	private TextLinesLimiterHandler(TextLinesLimiterBuilder builder) {
		mObservedView = builder.mObservedView;
		mMaxLines = builder.mMaxLines;
		mRules = new ArrayList<Rule>(builder.mRules);
		// Sorted once, by ascending order. Collections.sort is stable, so rules with equal order
		// keep the order they were added in.
		Collections.sort(mRules, new Comparator<Rule>() {
			@Override
			public int compare(Rule a, Rule b) {
				return a.order - b.order;
			}
		});
	}

	/** Call after the texts changed: the lines are shared again before the next draw. */
	public void notifyDataHasChanged() {
		// Each view gets its own maximum back first. The next layout then counts the lines its
		// text needs, not a cap left by an earlier budget.
		for (Rule rule : mRules) {
			rule.view.setMaxLines(rule.maxLines);
		}
		final ViewTreeObserver observer = mObservedView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener removes itself on the first pre-draw, so each notify applies the
				// budget once.
				mObservedView.getViewTreeObserver().removeOnPreDrawListener(this);
				applyBudget();
				return true;
			}
		});
	}

	/** Gives each view the lines left, in order; the views' line counts are those of their layout. */
	void applyBudget() {
		int left = mMaxLines;
		for (Rule rule : mRules) {
			// Gone views take no share of the budget.
			if (rule.view.getVisibility() == View.GONE) {
				continue;
			}
			// A negative overall maximum gives 0 lines, never a negative count.
			int allowed = Math.max(0, Math.min(rule.maxLines, left));
			rule.view.setMaxLines(allowed);
			// Before a layout, getLineCount() is 0, so the full allowance is charged. Example:
			// budget 5, maximums 3 then 4, first text on 2 lines: the first gets 3 and uses 2, the
			// second gets min(4, 3) = 3.
			int used = rule.view.getLineCount() > 0 ? Math.min(rule.view.getLineCount(), allowed) : allowed;
			left -= used;
		}
	}

	public static class TextLinesLimiterBuilder {
		private View mObservedView;
		/**
		 * By default there is no overall limit, so only each rule's own maximum applies.
		 */
		private int mMaxLines = Integer.MAX_VALUE;
		private final List<Rule> mRules = new ArrayList<Rule>();

		public TextLinesLimiterBuilder setObservedView(View view) {
			mObservedView = view;
			return this;
		}

		public TextLinesLimiterBuilder setMaxLines(int maxLines) {
			mMaxLines = maxLines;
			return this;
		}

		public TextLinesLimiterBuilder addRule(TextView view, int order, int maxLines) {
			Rule rule = new Rule();
			rule.view = view;
			rule.order = order;
			rule.maxLines = maxLines;
			mRules.add(rule);
			return this;
		}

		public TextLinesLimiterHandler build() {
			return new TextLinesLimiterHandler(this);
		}
	}
}
