/*
 * Builds a tab strip over a pager whose two pages, courses and events, come from a nested state
 * pager adapter. The adapter uses the outer TITLES array for both its count and its titles, so the
 * two stay in step.
 */
package com.obtario.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.obtario.R;

/**
 * P+ Insight: the Pharma courses and Pharma events tabs. support-v4 r7 has no child fragment
 * manager, so the pages live in the activity's one.
 */
public class PInsightFragment extends Fragment {

	private static final String[] TITLES = {"PHARMA COURSES", "PHARMA EVENTS"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.p_insight_fragment, container, false);
		ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.insightPager);
		// A state pager adapter saves and removes pages that move off screen instead of keeping
		// all of them alive.
		viewPager.setAdapter(new InsightAdapter(getFragmentManager()));
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.insightTabs);
		// ARGB value for opaque white, used for the tab titles.
		tabs.setTextColor(0xffffffff);
		// The tabs stretch to share the strip's width equally instead of keeping their natural
		// size.
		tabs.setShouldExpand(true);
		tabs.setViewPager(viewPager);
		return rootView;
	}

	/**
	 * Static, so it holds no reference to the fragment; it needs only TITLES, which is static too.
	 */
	private static class InsightAdapter extends FragmentStatePagerAdapter {

		InsightAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return new PharmaCourseFragment();
			}
			return new PharmaEventsFragment();
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}
}
