package com.obvizo.v2.core.common.fragments;

import com.obvizo.v2.core.data.content.IDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Navbar screen that lists a section's items, got page by page from DataManager: it keeps the
 * items shown, the category (subsection) and the sorting asked for.
 */
public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener {

	protected int mCategoryTemplate;
	protected int mSubsectionIndex;
	protected String mSortingName;

	private final List<Object> mItemsList = new ArrayList<Object>();

	public SimpleNavbarListFragment() {
		super();
	}

	public SimpleNavbarListFragment(String sectionId, int sectionTemplate) {
		super(sectionId, sectionTemplate);
		// The category template starts as the section template.
		mCategoryTemplate = sectionTemplate;
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken again here because after recreation the no-argument constructor leaves it 0 until
		// onCreate restores mSectionTemplate.
		mCategoryTemplate = mSectionTemplate;
	}

	/**
	 * The live list, not a copy: changes are seen by every holder.
	 */
	public List<Object> getmItemsList() {
		return mItemsList;
	}
}
