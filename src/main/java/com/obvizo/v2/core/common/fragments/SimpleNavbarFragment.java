/*
 * Lays out a section screen as a full-size content layer, a centred progress spinner and, unless
 * it sits inside a SimpleNavbarPagerFragment, a navbar that NavbarUtils builds on top. The section
 * id and template go through the fragment arguments, so a recreated fragment gets them back in
 * onCreate before onCreateView reads them. While there is no navbar, the show*Button methods only
 * record the wanted state; once there is one, they build or remove the buttons, so they work
 * before or after the view exists. onCreateView sets mUnderNavbarHeight, which tells subclasses
 * and the search filter how much of the content's top is covered.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.users.v1.search.views.GBSearchFilterView;
import com.obvizo.v2.data.Settings;

/**
 * Base of the section screens: a content view (getContentView, a RelativeLayout filling the
 * screen) with the section's navbar over it. A fragment inside a SimpleNavbarPagerFragment has
 * no navbar of its own and lays its content under the pager's one.
 */
public class SimpleNavbarFragment extends Fragment {

	protected static final String ARG_SECTION_ID = "sectionId";
	protected static final String ARG_SECTION_TEMPLATE = "sectionTemplate";

	protected String mSectionId;
	/**
	 * -1 means no template, and it is also the fallback when the value is read back from the
	 * arguments.
	 */
	protected int mSectionTemplate = -1;
	protected CommonNavbar mNavbar;
	/** Height of what covers the top of the content: the navbar, and the pager's categories. */
	protected int mUnderNavbarHeight;
	/**
	 * These wanted button states are kept even without a navbar, so onCreateView can apply them to
	 * the navbar it builds.
	 */
	protected boolean mShowBackButton = false;
	protected boolean mShowHomeButton = false;
	protected boolean mShowMenuButton = true;
	/** The section's search filters, hidden until a screen shows them. */
	protected GBSearchFilterView mSearchFilter;

	private ViewGroup mRootView;
	private RelativeLayout mContentView;
	private ProgressBar mProgressBar;
	private View mBackButton, mHomeButton, mMenuButton;

	public SimpleNavbarFragment() {
		super();
	}

	/**
	 * Stores the values in the fields and also in the arguments bundle, which the system keeps
	 * when it recreates the fragment.
	 */
	public SimpleNavbarFragment(String sectionId, int sectionTemplate) {
		super();
		mSectionId = sectionId;
		mSectionTemplate = sectionTemplate;
		Bundle args = new Bundle();
		args.putString(ARG_SECTION_ID, sectionId);
		args.putInt(ARG_SECTION_TEMPLATE, sectionTemplate);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment recreated by the system comes back through the no-argument constructor.
		if (mSectionId == null && getArguments() != null) {
			mSectionId = getArguments().getString(ARG_SECTION_ID);
			mSectionTemplate = getArguments().getInt(ARG_SECTION_TEMPLATE, -1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Children are drawn in the order they are added: content first, then the progress bar,
		// then the navbar. The navbar therefore overlays the content instead of pushing it down.
		RelativeLayout root = new RelativeLayout(getActivity());
		mRootView = root;
		mContentView = new RelativeLayout(getActivity());
		root.addView(mContentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mProgressBar = new ProgressBar(getActivity());
		mProgressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		root.addView(mProgressBar, progressParams);

		// Inside a pager the parent owns the navbar and categories. mNavbar stays null here, so
		// the button and scroll methods only store flags.
		if (getParentFragment() instanceof SimpleNavbarPagerFragment) {
			mUnderNavbarHeight = ((SimpleNavbarPagerFragment) getParentFragment()).getUnderNavbarHeight();
		} else {
			FrameLayout navbarContainer = new FrameLayout(getActivity());
			root.addView(navbarContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mNavbar = NavbarUtils.generateNavbar(getActivity(), mSectionId, mSectionTemplate, isNavbarCollapsed(), false, navbarContainer);
			mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
			mUnderNavbarHeight = mNavbar.getNavBarHeight();
			// A new view means a new navbar. References to buttons of a previous navbar are
			// dropped, so the show calls below create fresh buttons instead of assuming they
			// already exist.
			mBackButton = mHomeButton = mMenuButton = null;
			showBackButton(mShowBackButton);
			showHomeButton(mShowHomeButton);
			showMenuButton(mShowMenuButton);
		}
		mSearchFilter = new GBSearchFilterView(getActivity());
		mSearchFilter.setVisibility(View.GONE);
		RelativeLayout.LayoutParams filterParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The filter starts below whatever covers the content's top. For example, a 56 px navbar
		// plus a 40 px category bar gives a 96 px margin.
		filterParams.topMargin = mUnderNavbarHeight;
		mContentView.addView(mSearchFilter, filterParams);
		return root;
	}

	/**
	 * The view the screen's own layout goes into.
	 */
	public ViewGroup getContentView() {
		return mContentView;
	}

	protected ViewGroup getRootView() {
		return mRootView;
	}

	/**
	 * Full height navbar by default; screens with the compact one return true.
	 */
	protected boolean isNavbarCollapsed() {
		return false;
	}

	public void showProgressBar() {
		// The progress bar is null until onCreateView has run, so earlier calls do nothing.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgressBar() {
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the navbar slide away as the list scrolls down, and come back at the top.
	 */
	public void attachNavbarToScroll(RecyclerView recyclerView) {
		// Does nothing in a pager child or before onCreateView, because there is no navbar in
		// either case.
		if (recyclerView == null || mNavbar == null) {
			return;
		}
		final CommonNavbar navbar = mNavbar;
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView view, int dx, int dy) {
				// The total scroll offset is passed, not dy, so the navbar's position follows how
				// far the list is from its top rather than the scroll direction.
				navbar.refreshNavbarState(view.computeVerticalScrollOffset());
			}
		});
	}

	public void showBackButton(boolean show) {
		mShowBackButton = show;
		if (mNavbar == null) {
			return;
		}
		// A second show(true) finds the button already there and adds nothing, so repeated calls
		// never duplicate it.
		if (show && mBackButton == null) {
			mBackButton = CommonNavbarButton.createBackButton(getActivity(), mSectionId);
			mNavbar.addLeftButton(mBackButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		} else if (!show) {
			// removeButton always returns null, which clears the field so a later show(true)
			// builds a new button.
			mBackButton = removeButton(mBackButton);
		}
	}

	public void showHomeButton(boolean show) {
		mShowHomeButton = show;
		if (mNavbar == null) {
			return;
		}
		if (show && mHomeButton == null) {
			mHomeButton = CommonNavbarButton.createHomeButton(getActivity(), mSectionId);
			mNavbar.addLeftButton(mHomeButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null intent makes the click do nothing. CLEAR_TOP closes the activities
					// above an existing instance of the target.
					Intent home = NavigationAndDetailsFactory.getNavigationIntent(getActivity(), null);
					if (home != null) {
						home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(home);
					}
				}
			});
		} else if (!show) {
			mHomeButton = removeButton(mHomeButton);
		}
	}

	/**
	 * The menu button opens the root's side menu, so it shows only in a root with one.
	 */
	public void showMenuButton(boolean show) {
		mShowMenuButton = show;
		if (mNavbar == null) {
			return;
		}
		// The drawer is looked up on every call. If show is true but there is no drawer, or its
		// start drawer is locked closed, no button is added and the field stays null.
		final DrawerLayout drawer = getRootDrawer();
		if (show && mMenuButton == null && drawer != null
				&& drawer.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
			mMenuButton = CommonNavbarButton.createMenuButton(getActivity(), mSectionId);
			mNavbar.addLeftButton(mMenuButton, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					drawer.openDrawer(Gravity.START);
				}
			});
		} else if (!show) {
			mMenuButton = removeButton(mMenuButton);
		}
	}

	private DrawerLayout getRootDrawer() {
		// Searches the whole window from the decor view, and returns null when the fragment has no
		// activity.
		return getActivity() == null ? null : findDrawer(getActivity().getWindow().getDecorView());
	}

	private static DrawerLayout findDrawer(View view) {
		// Depth-first search in child order that checks each view before its children. The first
		// DrawerLayout found is returned, so on a branch with nested drawers the outer one wins.
		if (view instanceof DrawerLayout) {
			return (DrawerLayout) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				DrawerLayout drawer = findDrawer(((ViewGroup) view).getChildAt(i));
				if (drawer != null) {
					return drawer;
				}
			}
		}
		return null;
	}

	private static View removeButton(View button) {
		// A button that was never added, or is already detached, is left as it is.
		if (button != null && button.getParent() instanceof ViewGroup) {
			((ViewGroup) button.getParent()).removeView(button);
		}
		return null;
	}
}
