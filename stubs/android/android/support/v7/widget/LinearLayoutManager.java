// Stand-in for android.support.v7.widget.LinearLayoutManager: a small replacement written for
// this app, not the real library; only the members the app calls.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Picks the RecyclerView's orientation; reverseLayout is accepted but ignored. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int VERTICAL = LinearLayout.VERTICAL;

    final int mOrientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    /** Scrolls the owning RecyclerView so the item at the given position is visible. */
    public void scrollToPosition(int position) {
        // Unattached, this does nothing; the library keeps the position for later.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToItem(position);
        }
    }
}
