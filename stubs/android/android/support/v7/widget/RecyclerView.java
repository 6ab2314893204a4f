// Stand-in for android.support.v7.widget.RecyclerView: a small replacement written for this
// app, not the real library; only the members the app calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A non-recycling list: one holder per item, all laid out in a LinearLayout inside a scroll
 * container (HorizontalScrollView or ScrollView, following the layout manager's orientation).
 * Meant for short lists only.
 */
public class RecyclerView extends FrameLayout {

    public static final int NO_POSITION = -1;

    private LayoutManager mLayoutManager;
    private Adapter<?> mAdapter;
    private FrameLayout mScroller;
    private LinearLayout mItemContainer;
    private final List<ViewHolder> mHolders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (mLayoutManager != null) {
            mLayoutManager.mRecyclerView = null;
        }
        mLayoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.mRecyclerView = this;
        }
        rebuild();
    }

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        rebuild();
    }

    /** Drops all holders and recreates the scroll container and the items. */
    private void rebuild() {
        for (ViewHolder holder : mHolders) {
            holder.mPosition = NO_POSITION;
        }
        mHolders.clear();
        removeAllViews();
        boolean horizontal = mLayoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) mLayoutManager).mOrientation
                        == LinearLayoutManager.HORIZONTAL;
        mScroller = horizontal ? new HorizontalScrollView(getContext())
                : new ScrollView(getContext());
        mItemContainer = new LinearLayout(getContext());
        mItemContainer.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mScroller.addView(mItemContainer, new FrameLayout.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScroller, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        syncItems();
    }

    /** Matches the holders to the adapter's item count and rebinds every item. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void syncItems() {
        Adapter adapter = mAdapter;
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (mHolders.size() > count) {
            ViewHolder holder = mHolders.remove(mHolders.size() - 1);
            holder.mPosition = NO_POSITION;
            mItemContainer.removeView(holder.itemView);
        }
        for (int i = 0; i < mHolders.size(); i++) {
            bind(mHolders.get(i), i);
        }
        while (mHolders.size() < count) {
            // The view type is always 0; the library would pass getItemViewType(position).
            ViewHolder holder = adapter.onCreateViewHolder(mItemContainer, 0);
            mHolders.add(holder);
            mItemContainer.addView(holder.itemView);
            bind(holder, mHolders.size() - 1);
        }
    }

    /** Rebinds the holder at the given position, if it exists. */
    void onItemChanged(int position) {
        if (position >= 0 && position < mHolders.size()) {
            // Rebinds at once, unlike the library, which rebinds on its next layout pass.
            bind(mHolders.get(position), position);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bind(ViewHolder holder, int position) {
        holder.mPosition = position;
        ((Adapter) mAdapter).onBindViewHolder(holder, position);
    }

    /** Scrolls the container, once laid out, just far enough to show the item. */
    void scrollToItem(final int position) {
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        final View item = mHolders.get(position).itemView;
        final FrameLayout scroller = mScroller;
        scroller.post(new Runnable() {
            @Override
            public void run() {
                if (scroller instanceof HorizontalScrollView) {
                    int x = scroller.getScrollX();
                    if (item.getLeft() < x) {
                        x = item.getLeft();
                    } else if (item.getRight() > x + scroller.getWidth()) {
                        x = item.getRight() - scroller.getWidth();
                    }
                    scroller.scrollTo(x, 0);
                } else {
                    int y = scroller.getScrollY();
                    if (item.getTop() < y) {
                        y = item.getTop();
                    } else if (item.getBottom() > y + scroller.getHeight()) {
                        y = item.getBottom() - scroller.getHeight();
                    }
                    scroller.scrollTo(0, y);
                }
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Rebinds the item at the given position. */
        public final void notifyItemChanged(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.onItemChanged(position);
            }
        }

        /** Adds or removes items to match getItemCount() and rebinds them all. */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.syncItems();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position this holder is bound to, or NO_POSITION if it is no longer shown. */
        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
    }
}
