// Stand-in for android.support.v7.app.ActionBarDrawerToggle: a small replacement written for
// this app, not the real library; only the members the app calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

/** Puts a drawer icon on the toolbar; tapping it opens the start drawer, or closes it if open. */
public class ActionBarDrawerToggle {

    private final Activity mActivity;
    private final DrawerLayout mDrawerLayout;
    private final Toolbar mToolbar;
    private final int mOpenDescRes;

    /** The open description (when non-zero) describes the icon; the close one is not used. */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        mToolbar = toolbar;
        mOpenDescRes = openDrawerContentDescRes;
    }

    /** Sets the toolbar's navigation icon and the click listener that toggles the drawer. */
    public void syncState() {
        if (mToolbar == null) {
            return;
        }
        // A fixed platform icon, where the library draws its own animated bars-and-arrow icon.
        mToolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        if (mOpenDescRes != 0) {
            mToolbar.setNavigationContentDescription(mActivity.getString(mOpenDescRes));
        }
    }
}
