/*
 * Hosts one content screen at a time under a toolbar and a navigation drawer. onCreate inflates
 * the layout, and findViews wires up the toolbar, home icon and drawer, then shows the screen
 * whose id arrives in the launching intent. Each later drawer pick is turned into the same kind of
 * screen id and passed to changeFragment. That method empties the back stack, builds the fragment,
 * sets the toolbar title and swaps the fragment into the container. The last drawer entry logs out
 * instead, and back presses, the home icon and a cancelled child result close the drawer or the
 * activity.
 */
package com.obtario;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtario.fragment.ContactUsFragment;
import com.obtario.fragment.FeedbackFragment;
import com.obtario.fragment.InboxFragment;
import com.obtario.fragment.InviteFragment;
import com.obtario.fragment.MCQPapersGridFragment;
import com.obtario.fragment.NavigationDrawerFragment;
import com.obtario.fragment.NotesFragment;
import com.obtario.fragment.PDelightsFragment;
import com.obtario.fragment.PGuideFragment;
import com.obtario.fragment.PInsightFragment;
import com.obtario.fragment.ProfileFragment;
import com.obtario.fragment.ReportCardFragment;
import com.obtario.fragment.RewardPointsFragment;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

/**
 * Acts as its own click listener for the toolbar home icon and as the drawer fragment's callback
 * target, so drawer picks arrive in onNavigationDrawerItemSelected.
 */
public class SecondActivity extends AppCompatActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks
{
    /**
     * Found in the layout by id rather than created here; setUp, the drawer toggle sync in
     * onPostCreate and the drawer callbacks all depend on this lookup having succeeded.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Toolbar title view; only the cases in changeFragment write to it, so a screen id that
     * matches no case leaves the previous text in place.
     */
    TextView mTitle;
    DrawerLayout drawerLayout;
    ImageView ivHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second_activity_home);
        findViews();
    }

    /**
     * The order matters: the toolbar and drawer layout must be found before setUp receives them,
     * and loadFragment runs last because changeFragment writes to mTitle.
     */
    private void findViews() {
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ivHome = (ImageView) toolbar.findViewById(R.id.ivHome);
        ivHome.setOnClickListener(this);
        setSupportActionBar(toolbar);
        // The up indicator is enabled here so the drawer toggle set up below has an icon slot in
        // the toolbar, while the built-in title is hidden in favour of the custom title view.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Hands the drawer its container id, the DrawerLayout and the toolbar, so the toggle
        // created inside the fragment is tied to this toolbar.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, drawerLayout, toolbar);
        mNavigationDrawerFragment.setMenuVisibility(true);
        mNavigationDrawerFragment.setHasOptionsMenu(true);

        loadFragment();
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mNavigationDrawerFragment.getDrawerToggle().syncState();
    }
    /**
     * Translates a drawer row position into a screen id from Constants; positions 0 to 11 each
     * pick one screen, 12 logs out and any other position does nothing. The order differs from the
     * case order in changeFragment (position 1 is the guide screen, 2 the insight screen).
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // update the main content by replacing fragments
        switch (position) {
            case 0:
                // P+ Profile
                changeFragment(Constants.PROFILE_FRAGMENT);
                break;
            case 1:
                // P + Guide
                changeFragment(Constants.P_GUIDE_FRAGMENT);
                break;
            case 2:
                // P + Insight
                changeFragment(Constants.P_INSIGHT_FRAGMENT);
                break;

            case 3:
                // Gpat Paper
                changeFragment(Constants.FREE_GPAT_PAPER_FRAGMENT);
                break;
            case 4:
                // Free Gpat Notes
                changeFragment(Constants.FREE_GPAT_NOTES_FRAGMENT);
                break;
            case 5:
                // Inbox
                changeFragment(Constants.INBOX_FRAGMENT);
                break;
            case 6:
                // P+ Delight
                changeFragment(Constants.P_DELIGHTS);
                break;
            case 7:
                // Reward Point
                changeFragment(Constants.P_REWARD_POINTS);
                break;
            case 8:
                // Invite
                changeFragment(Constants.P_INVITE);
                break;
            case 9:
                // Feedback
                changeFragment(Constants.FEEDBACK);
                break;
            case 10:
                // Report Card
                changeFragment(Constants.REPORT_CARD);
                break;

            case 11:
                // Contact Us
                changeFragment(Constants.CONTACT_US);
                break;
            case 12:
                // Logout
                Utils.clearSharePref(SecondActivity.this);
                startActivity(new Intent(SecondActivity.this, LoginActivity.class));
                finishAffinity();
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        // A reference comparison is enough because the home icon is the only view given this
        // listener.
        if(v==ivHome){
            finish();
        }
    }

    /**
     * When the intent carries no SHOW_FRAGMENT extra the id defaults to 0 and is passed on
     * unchanged, so whichever screen constant equals 0, if any, is shown.
     */
    public void loadFragment(){
        int chooseFragment = getIntent().getIntExtra(Constants.SHOW_FRAGMENT,0);
        changeFragment(chooseFragment);
    }
    /**
     * Example: INBOX_FRAGMENT clears the stack, creates an InboxFragment, sets the INBOX title and
     * replaces the container, tagging the fragment with the id written as a decimal string.
     */
    private void changeFragment(int chooseFragment)
    {
        // Replacing the current fragment after clearing the back stack
        clearBackStack();
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment  fragment = null;

        switch (chooseFragment) {
            case Constants.PROFILE_FRAGMENT:
                // P+ Profile
                fragment = new ProfileFragment();
                mTitle.setText(Constants.TITLE.P_PLUS_PROFILE);
                break;
            case Constants.P_INSIGHT_FRAGMENT:
                // P + Insight
                fragment = new PInsightFragment();
                mTitle.setText(Constants.TITLE.P_PLUS_INSIGHT);
                break;
            case Constants.P_GUIDE_FRAGMENT:
                // P + Guide
                fragment = new PGuideFragment();
                mTitle.setText(Constants.TITLE.P_PLUS_GUIDE);
                break;

            case Constants.FREE_GPAT_PAPER_FRAGMENT:
                // Gpat Paper
                fragment = new MCQPapersGridFragment();
                mTitle.setText(Constants.TITLE.FREE_GPAT_PAPERS);
                break;
            case Constants.FREE_GPAT_NOTES_FRAGMENT:
                // Free Gpat Notes
                fragment = new NotesFragment();
                mTitle.setText(Constants.TITLE.FREE_GPAT_NOTES);
                break;
            case Constants.INBOX_FRAGMENT:
                // Inbox
                fragment = new InboxFragment();
                mTitle.setText(Constants.TITLE.INBOX);
                break;
            case Constants.P_DELIGHTS:
                // P+ Delights
                fragment = new PDelightsFragment();
                mTitle.setText(Constants.TITLE.P_PLUS_DELIGHT);
                break;

            case Constants.P_REWARD_POINTS:
                // Reward Point
                fragment = new RewardPointsFragment();
                mTitle.setText(Constants.TITLE.P_PLUS_REWARD_POINTS);
                break;

            case Constants.P_INVITE:

                // Invite Friend
                fragment = new InviteFragment();
                mTitle.setText(Constants.TITLE.P_PLUS_INVITE);
                break;
            case Constants.FEEDBACK:
                // Feedback
                fragment = new FeedbackFragment();
                mTitle.setText(Constants.TITLE.FEEDBACK);
                break;

            case Constants.REPORT_CARD:

                // Report Card
                fragment = new ReportCardFragment();
                mTitle.setText(Constants.TITLE.REPORT_CARD);
                break;


            case Constants.CONTACT_US:

                // Contact Us
                fragment = new ContactUsFragment();
                mTitle.setText(Constants.TITLE.CONTACT_US);
                break;

        }

        // Skipped when no case matched, leaving the current fragment and title untouched.
        if (fragment != null) {
            // No addToBackStack call is made, so the replaced screen is dropped rather than kept
            // for back navigation; commit schedules the swap to run later on the main thread.
            fragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, String.valueOf(chooseFragment))
                    .commit();
        }
    }

    private void clearBackStack()
    {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry synchronously before the new
        // replace runs; on an empty stack it does nothing.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed()
    {
        // An open drawer takes the first back press. Because the transactions here add nothing to
        // the back stack, the default handling with the drawer closed usually finishes the
        // activity.
        if (drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else
            super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call comes first so the support library can still route results to fragments
        // before this screen decides whether to close.
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity returning result code RESULT_CANCEL closes this screen as well.
        if(resultCode==Constants.RESULT_CANCEL){
            finish();
        }
    }
}
