/*
 * Lists the fixed drawer titles and reports a tapped position to the activity the fragment is
 * attached to. It closes the drawer first once setUp has supplied one. The host activity must
 * implement NavigationDrawerCallbacks and must call setUp to build the toggle; getDrawerToggle
 * returns null before that.
 */
package com.obtario.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtario.R;

/**
 * The drawer's menu; a tap closes the drawer and hands the position to the hosting activity,
 * whose switch maps it to a screen (the last item signs out).
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The order is the contract with the host's switch: positions run from 0 to 12, so inserting
	 * or moving a title shifts every position after it.
	 */
	private static final String[] DRAWER_ITEMS = {"P+ Profile", "P+ Guide", "P+ Insight",
			"Free GPAT Papers", "Free GPAT Notes", "Inbox", "P+ Delights", "Reward Points",
			"P+ Invite", "Feedback", "Report Card", "Contact Us", "Logout"};

	private NavigationDrawerCallbacks mCallbacks;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerListView;

	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails with a ClassCastException when the host does not implement the callbacks,
		// so the mismatch shows up at attach time.
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		mDrawerListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, DRAWER_ITEMS));
		mDrawerListView.setOnItemClickListener(this);
		return mDrawerListView;
	}

	public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
		mDrawerLayout = drawerLayout;
		// The toggle ties the toolbar's button to this drawer layout; the two string ids are its
		// descriptions for the open and closed states.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
	}

	public ActionBarDrawerToggle getDrawerToggle() {
		return mDrawerToggle;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Before setUp there is no layout to close, but the click is still reported.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(Gravity.START);
		}
		mCallbacks.onNavigationDrawerItemSelected(position);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to an activity it has left.
		mCallbacks = null;
	}
}
