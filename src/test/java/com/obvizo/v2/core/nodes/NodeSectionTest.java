/*
 * Robolectric tests for the nodes section fragment. showNodes hosts the section, lays it out and
 * returns its list. One test checks the tile classes and that a tap starts the home root on the
 * target section. The other switches the template setting, checks the grid placement, and restores
 * the setting in finally.
 */
package com.obvizo.v2.core.nodes;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.nodes.views.NodeListUneGridSubCell;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsCell;
import com.obvizo.v2.core.nodes.views.NodeListVisuelsColorCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obvizo.v2.core.articles.ArticlesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "nodes" section: a tile per target section, with a picture when the target has one, and a
 * tap opens the target.
 */
@RunWith(RobolectricTestRunner.class)
public class NodeSectionTest {

	private static GBRecyclerView showNodes() {
		FragmentActivity host = show(FragmentFactory.getSectionFragment("nodes", null, null));
		// Layout is needed before findViewByPosition can return bound tiles.
		layout(host);
		return (GBRecyclerView) host.findViewById(com.obvizo.v2.R.id.list);
	}

	@Test
	public void showsATilePerTargetAndATapOpensItsSection() {
		GBRecyclerView list = showNodes();
		View events = list.getLayoutManager().findViewByPosition(1);
		// The two tile classes depend on whether the target has a picture: position 0 uses the
		// color cell and position 1 uses the picture cell.
		assertEquals(NodeListVisuelsColorCell.class, list.getLayoutManager().findViewByPosition(0).getClass());
		assertEquals(NodeListVisuelsCell.class, events.getClass());
		assertNotNull(withText(events, "Events"));
		events.performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The tap starts HomeRootActivity with the target's id in the sectionId extra, not a
		// section-specific activity.
		assertEquals(HomeRootActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("events", opened.getStringExtra("sectionId"));
	}

	@Test
	public void theUneGridShowsTheFirstTileWideAndTheOthersSideBySide() {
		// The previous template is kept and written back in finally.
		String former = setSetting("nodes", "template", "NODE_LIST_UNE_GRID");
		try {
			GBRecyclerView list = showNodes();
			assertEquals(NodeListVisuelsCell.class, list.getLayoutManager().findViewByPosition(0).getClass());
			View second = list.getLayoutManager().findViewByPosition(1), third = list.getLayoutManager().findViewByPosition(2);
			assertEquals(NodeListUneGridSubCell.class, second.getClass());
			// Equal tops mean the second and third tiles share a row; the first tile takes a row
			// of its own.
			assertEquals(second.getTop(), third.getTop());
			// The second tile's width must be 240 pixels.
			assertEquals(240, second.getWidth());
		} finally {
			setSetting("nodes", "template", former);
		}
	}
}
