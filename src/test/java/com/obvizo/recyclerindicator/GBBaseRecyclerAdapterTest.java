/*
 * Checks how GBBaseRecyclerAdapter lays out and binds rows inside a GBRecyclerView, using Cell, an
 * indicator that reports a fixed width and style and records the column it is bound to. The one
 * test fills the adapter in two calls, first replacing and then appending, lays the list out, and
 * reads back the span count, the row count, each cell's column and the style each view got. It
 * then replaces all rows with a single full-width one and expects one column.
 */
package com.obvizo.recyclerindicator;

import static com.obvizo.v2.AppHost.layout;
import static org.junit.Assert.assertEquals;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The adapter's rows: columns from the indicators' widths (half-width cells two per line, told
 * their column), rows appended or replaced, and each row styled with its own parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class GBBaseRecyclerAdapterTest {

	/** A text cell of the given width; it records the column and style it was given. */
	static class Cell extends GBRecyclerViewIndicator<TextView, String, String> {
		/**
		 * Fraction of a line the cell takes, returned by getViewWidth: 1f fills a line, 0.5f takes
		 * half.
		 */
		final float width;
		final String style;
		/**
		 * Stays -1 until refreshCell binds the cell, so the asserts can tell a bound cell from one
		 * that was never shown.
		 */
		int colPos = -1;

		Cell(String text, float width, String style) {
			super(text);
			this.width = width;
			this.style = style;
		}

		@Override
		public TextView getViewCell(Context context, ViewGroup parent) {
			return new TextView(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<TextView> holder, String style) {
			// The view's tag keeps the style this row was initialised with, so the test can see
			// which row's parameters styled a shared view.
			holder.getView().setTag(style);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<TextView> holder, GBBaseRecyclerAdapter adapter, String style, int position, int colPos) {
			holder.getView().setText(getObjectData());
			this.colPos = colPos;
		}

		@Override
		public String getUIParameters(String sectionId) {
			// The style is the same whatever sectionId is asked for.
			return style;
		}

		@Override
		public float getViewWidth() {
			return width;
		}
	}

	private static GBBaseRecyclerAdapter<Cell> newAdapter(Context context) {
		// addListData hands the rows to addGBListIndicators; refresh true replaces the rows and
		// false appends them, as the counts below show.
		return new GBBaseRecyclerAdapter<Cell>(context, "s") {
			@Override
			public void addListData(List<Cell> data, boolean refresh) {
				addGBListIndicators(data, refresh);
			}
		};
	}

	@Test
	public void halfWidthCellsShareALineAndRowsAppendOrReplace() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GBRecyclerView list = new GBRecyclerView(activity);
		activity.setContentView(list);
		GBBaseRecyclerAdapter<Cell> adapter = newAdapter(activity);
		list.setGBAdapter(adapter);

		Cell header = new Cell("header", 1f, "a");
		Cell left = new Cell("left", 0.5f, "a");
		Cell right = new Cell("right", 0.5f, "b");
		Cell next = new Cell("next", 0.5f, "a");
		adapter.addListData(new ArrayList<>(Arrays.asList(header, left, right)), true);
		adapter.addListData(new ArrayList<>(Arrays.asList(next)), false);
		// Laying out at 480 x 800 binds the rows, so colPos is set and findViewByPosition returns
		// views.
		layout(list, 480, 800);

		// Widths 1, 0.5, 0.5, 0.5 give two columns: header fills line one at column 0, left and
		// right share line two at columns 0 and 1, and next starts line three at column 0.
		assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
		assertEquals(4, adapter.getItemCount());
		assertEquals(0, header.colPos);
		assertEquals(0, left.colPos);
		assertEquals(1, right.colPos);
		assertEquals(0, next.colPos);
		// Position 4 is past the last of the four rows, so there is no indicator and the result is
		// -1.
		assertEquals(-1, adapter.getGBListIndicatorPosition(4));
		// Views of the same indicator class are shared, each styled with its row's parameters.
		View rightCell = list.getLayoutManager().findViewByPosition(2);
		assertEquals("b", rightCell.getTag());
		assertEquals("right", ((TextView) rightCell).getText().toString());

		// With refresh true the four rows are dropped, and a lone full-width row needs only one
		// column.
		adapter.addListData(new ArrayList<>(Arrays.asList(new Cell("only", 1f, "a"))), true);
		assertEquals(1, adapter.getItemCount());
		assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
	}
}
