/*
 * Feeds a fragment pager with one GuideFragment per entry in a fixed drawable array, and reports
 * no icon for any page to the page indicator.
 */
package com.dalvonix.emoticons.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvonix.emoticons.R;
import com.dalvonix.emoticons.fragment.GuideFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class GuideFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter{
	
	/**
	 * The page count is this array's length, 4. The last entry is 0, so the fourth page is built
	 * with resource id 0.
	 */
	private int[] imageResource={R.drawable.guide1,R.drawable.guide2,R.drawable.guide3,0};
	private GuideFragment guideFragment;
	
	public GuideFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new fragment; the field keeps only the most recently built one.
		guideFragment = GuideFragment.newInstance(imageResource[position]);
		return guideFragment;
	}

	@Override
	public int getCount() {
		return imageResource.length;
	}

	@Override
	public int getIconResId(int index) {
		// Every index returns 0, so no page has an icon.
		return 0;
	}

}
