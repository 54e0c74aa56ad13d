/*
 * Hosts a ViewPager of video lists for one section. The base pager fragment builds the outer view,
 * and this class inflates the pager layout into its content area. It then fills the pager with a
 * VideosListPagerAdapter keyed by the section id and template type.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.videos.list.adapters.VideosListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.zicabazac.R;

public class VideoListPagerFragment extends SimpleNavbarPagerFragment{

	private VideosListPagerAdapter adapter;
	private SettingsConstants.TemplateType mTemplateType;

	public VideoListPagerFragment(){
	}

	public VideoListPagerFragment(String sectionId, int position, SettingsConstants.TemplateType templateType) {
		super(sectionId, position);
		mTemplateType = templateType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		//Add the multicat_pager values inside the common container
		inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
		setPager((ViewPager)v.findViewById(com.obvizo.v2.R.id.multicat_pager));

		adapter = new VideosListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType);
		getPager().setAdapter(adapter);
		initPagerBehaviour();

		return  v;
	}

}
