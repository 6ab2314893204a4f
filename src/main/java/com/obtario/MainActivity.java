/*
 * Hosts the home screen: a toolbar with a navigation drawer, a HomeFragment in the container, and
 * a one-time update prompt. onCreate inflates the layout and calls findViews, which wires the
 * toolbar and drawer before onPostCreate syncs the drawer toggle, so that order must hold. Drawer
 * selections either open SecondActivity with a fragment key under request code 1234, or log out.
 * onActivityResult watches that same code for a logout result. The object id stored in shared
 * preferences gates every drawer destination except logout.
 */
package com.obtario;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtario.fragment.HomeFragment;
import com.obtario.fragment.NavigationDrawerFragment;
import com.obtario.utils.Constants;
import com.obtario.utils.Utils;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Drawer fragment found in the layout; findViews must set it before onPostCreate reads its
     * toggle.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    private FrameLayout frameLayoutHome;

    DrawerLayout drawerLayout;
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViews();

    }

    /**
     * Looks up views and installs the toolbar as the action bar with its built-in title hidden and
     * the up arrow shown. It then hands the drawer and toolbar to the drawer fragment, loads
     * HomeFragment, and finally checks the update flag.
     */
    private void findViews() {
        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.navigation_drawer);
        frameLayoutHome = (FrameLayout) findViewById(R.id.container);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Hides the action bar's own title; the text view toolbar_title looked up above sits
        // inside the same toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ImageView ivHome = (ImageView) toolbar.findViewById(R.id.ivHome);
        ivHome.setVisibility(View.GONE);
        // Set up the drawer.
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
                drawerLayout,
                toolbar);

        mNavigationDrawerFragment.setMenuVisibility(true);
        mNavigationDrawerFragment.setHasOptionsMenu(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Replace rather than add, so a recreated activity swaps in a fresh HomeFragment instead
        // of stacking a second one over a restored one.
        fragmentManager.beginTransaction().replace(R.id.container,new HomeFragment()).commit();

        // The flag is reset as soon as the dialog is shown, so the prompt appears once per
        // detected update rather than on every launch; the reset does not wait for the user's
        // answer.
        if(Utils.isNewUpdateFound(MainActivity.this)) {
            showNewUpdateFoundDialog();
            Utils.resetUpdateFound(MainActivity.this);
        }
    }

    private void setUpButtons() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's open state after state restore; it relies
        // on setUp having created the toggle during onCreate.
        mNavigationDrawerFragment.getDrawerToggle().syncState();
    }

    /**
     * Maps the drawer position to a SecondActivity fragment key. Positions 0 to 11 start the
     * activity only when the stored object id is non-empty, so with an empty id a tap does
     * nothing: for example, position 3 with id "" leaves the user on this screen. Position 12 logs
     * out, and any other position is ignored.
     */
    @Override
    public void onNavigationDrawerItemSelected(int position) {

        // Built once and used by positions 0 to 11; position 12 and the default branch never
        // launch it.
        Intent i = new Intent(MainActivity.this, SecondActivity.class);
        switch (position) {
            case 0:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.PROFILE_FRAGMENT);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    // Request code 1234 is the one onActivityResult checks for a logout result.
                    startActivityForResult(i, 1234);
                }
            break;
            case 1:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.P_GUIDE_FRAGMENT);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 2:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.P_INSIGHT_FRAGMENT);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 3:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.FREE_GPAT_PAPER_FRAGMENT);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 4:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.FREE_GPAT_NOTES_FRAGMENT);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 5:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.INBOX_FRAGMENT);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 6:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.P_DELIGHTS);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 7:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.P_REWARD_POINTS);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 8:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.P_INVITE);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 9:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.FEEDBACK);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 10:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.REPORT_CARD);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 11:
                i.putExtra(Constants.SHOW_FRAGMENT, Constants.CONTACT_US);
                if (!Utils.getSharePref(MainActivity.this, Constants.PARSE_OBJECT_ID).equals("")) {
                    startActivityForResult(i, 1234);
                }
                break;
            case 12:
                // Logout clears all shared preferences, including the object id that gates the
                // other items. It then opens login and finishes this activity and those below it
                // with the same affinity, so back cannot return here.
                Utils.clearSharePref(MainActivity.this);
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finishAffinity();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code RESULT_LOGOUT from SecondActivity sends the user back to login and clears the
        // task; preferences are not cleared here.
        if (requestCode == 1234 && resultCode == Constants.RESULT_LOGOUT) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
            finishAffinity();
        }

    }

    /**
     * Shows a non-cancelable prompt, so back or an outside tap cannot dismiss it. Update dismisses
     * it and calls Utils.openMarketURL; No, thanks only dismisses.
     */
    public void showNewUpdateFoundDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("A newer version of PHARMAPLUS is available. Would you like to Update for more useful features?")
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Utils.openMarketURL(MainActivity.this);

                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });

        AlertDialog alert = builder.create();

        alert.show();

    }
}
