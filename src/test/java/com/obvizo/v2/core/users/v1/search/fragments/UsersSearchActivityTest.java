/*
 * Robolectric tests of member search in the "users" section. search types the text, clicks search,
 * and waits until the container holds the results fragment. list takes the ListView as the first
 * child of the results container. The filter panel replaces the results in the same container.
 * findBasic walks its view tree to reach the first basic filter field.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.obvizo.v2.AppHost;
import com.obvizo.v2.core.users.data.UsersTestSupport;
import com.obvizo.v2.core.users.v1.search.activities.UsersSearchActivity;
import com.obvizo.v2.core.users.v1.search.views.GBSearchBasic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Member search (UsersSearchActivity): a text search lists the matching members, the filter panel
 * narrows them, no match shows the empty state, and the map button shows the map.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersSearchActivityTest {

	private FragmentActivity mActivity;

	@Before
	public void setUp() throws Exception {
		UsersTestSupport.start();
		// The "users" sectionId selects the section whose members are searched.
		mActivity = (FragmentActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), UsersSearchActivity.class).putExtra("sectionId", "users"));
	}

	/** Searches the text and returns the results list once loaded. */
	private UsersListClassicResultFragment search(String text) throws Exception {
		((EditText) mActivity.findViewById(com.obvizo.v2.R.id.users_search_edit)).setText(text);
		mActivity.findViewById(com.obvizo.v2.R.id.users_search_button).performClick();
		// The results fragment replaces the search form only after the click, so the container is
		// polled until it holds it.
		UsersTestSupport.waitFor(() -> mActivity.getSupportFragmentManager().findFragmentById(com.obvizo.v2.R.id.container) instanceof UsersListClassicResultFragment);
		return (UsersListClassicResultFragment) mActivity.getSupportFragmentManager().findFragmentById(com.obvizo.v2.R.id.container);
	}

	private static ListView list(Fragment results) {
		// The ListView is expected as child 0 of list_results_container.
		return (ListView) ((ViewGroup) results.getView().findViewById(com.obvizo.v2.R.id.list_results_container)).getChildAt(0);
	}

	@Test
	public void textSearchListsTheMatchingMembers() throws Exception {
		UsersListClassicResultFragment results = search("bob");
		// "bob" matches exactly one member. The empty-state container must then be hidden.
		UsersTestSupport.waitFor(() -> list(results).getAdapter().getCount() == 1);
		assertEquals(View.GONE, results.getView().findViewById(com.obvizo.v2.R.id.empty_container).getVisibility());
	}

	@Test
	public void filtersNarrowTheResults() throws Exception {
		// "a" matches more than one member, so the filter's narrowing can be seen.
		UsersListClassicResultFragment results = search("a");
		UsersTestSupport.waitFor(() -> list(results).getAdapter().getCount() > 1);
		results.expandSearchFilter();
		// expandSearchFilter swaps the container's fragment for the advanced search panel.
		UsersTestSupport.waitFor(() -> mActivity.getSupportFragmentManager().findFragmentById(com.obvizo.v2.R.id.container) instanceof UsersAdvancedSearchFragment);
		View panel = mActivity.getSupportFragmentManager().findFragmentById(com.obvizo.v2.R.id.container).getView();
		// The panel's first GBSearchBasic, whose child 0 is its EditText.
		GBSearchBasic job = (GBSearchBasic) findBasic(panel);
		((EditText) job.getChildAt(0)).setText("Designer");
		panel.findViewById(com.obvizo.v2.R.id.btn_apply_filters).performClick();
		// Applying the filter returns to the results, which drop to the one member matching
		// "Designer".
		UsersTestSupport.waitFor(() -> list(results).getAdapter().getCount() == 1);
	}

	@Test
	public void noMatchShowsTheEmptyStateAndTheMapToggles() throws Exception {
		UsersListClassicResultFragment results = search("zzzz");
		// "zzzz" matches no member, so the empty state appears once the answer arrives.
		UsersTestSupport.waitFor(() -> results.getView().findViewById(com.obvizo.v2.R.id.empty_container).getVisibility() == View.VISIBLE);
		View map = results.getView().findViewById(com.obvizo.v2.R.id.map_results_container);
		assertEquals(View.GONE, map.getVisibility());
		ViewGroup buttons = (ViewGroup) results.getView().findViewById(com.obvizo.v2.R.id.floating_buttons_container);
		// The last floating button shows the map container, which is hidden until then.
		buttons.getChildAt(buttons.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, map.getVisibility());
	}

	/**
	 * Searches depth-first in pre-order, so the first GBSearchBasic in layout order wins. Returns
	 * null when none is found.
	 */
	private static View findBasic(View view) {
		if (view instanceof GBSearchBasic)
			return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findBasic(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
