// Stand-in for android.support.v4.widget.DrawerLayout: a small replacement written for this
// app, not the real library; only the members the app calls.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose drawer child is the child with a left/right (or start/end) layout_gravity.
 * A closed drawer is GONE; an open drawer is VISIBLE and drawn above the content, over a dim
 * scrim that closes it when tapped. Back closes an open drawer. No sliding.
 */
public class DrawerLayout extends FrameLayout {

    private View mScrim;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Drawers start closed, so a drawer child is hidden as soon as it is added. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (getDrawerSide(child) != 0) {
            child.setVisibility(View.GONE);
        }
    }

    /** Shows the drawer on the given side (e.g. Gravity.START) above the content. */
    public void openDrawer(int gravity) {
        View drawer = requireDrawer(gravity);
        // The scrim is a real child view, added on first open and kept, so child counts and
        // indexes include it; the library draws its scrim without a child.
        scrim().setVisibility(View.VISIBLE);
        mScrim.bringToFront();
        drawer.setVisibility(View.VISIBLE);
        // bringToFront moves views to the end of the child list, so child order changes on each
        // open, unlike the library.
        drawer.bringToFront();
        // Back reaches this layout only through the focused views.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /** Hides the drawer on the given side. */
    public void closeDrawer(int gravity) {
        requireDrawer(gravity).setVisibility(View.GONE);
        if (mScrim != null && !isAnyDrawerOpen()) {
            mScrim.setVisibility(View.GONE);
        }
    }

    /** Back closes the open drawers, before the activity sees it. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !isAnyDrawerOpen()) {
            return super.dispatchKeyEvent(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            closeDrawers();
        }
        return true;
    }

    private boolean isAnyDrawerOpen() {
        return isDrawerOpen(Gravity.LEFT) || isDrawerOpen(Gravity.RIGHT);
    }

    private void closeDrawers() {
        for (int side : new int[] {Gravity.LEFT, Gravity.RIGHT}) {
            if (isDrawerOpen(side)) {
                closeDrawer(side);
            }
        }
    }

    private View scrim() {
        if (mScrim == null) {
            mScrim = new View(getContext());
            mScrim.setBackgroundColor(0x99000000);
            mScrim.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDrawers();
                }
            });
            addView(mScrim, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return mScrim;
    }

    /** True if the drawer on the given side exists and is shown. */
    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    private View requireDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
        }
        return drawer;
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getDrawerSide(child) == side) {
                return child;
            }
        }
        return null;
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for any other child. */
    private int getDrawerSide(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        int gravity = ((FrameLayout.LayoutParams) params).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (side == Gravity.LEFT || side == Gravity.RIGHT) ? side : 0;
    }
}
