/*
 * Fills a grid with tiles taken from a parallel title array and image array, so images must be at
 * least as long as texts, which sets the count. The main grid uses one tile layout and the paper
 * grid another. In the paper grid each title gets a "PAPER " prefix, while the main grid shows the
 * unread notification count as a badge on its third tile when the count is positive. Rows are
 * recycled through a holder kept in each row's tag.
 */
package com.obtario.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.utils.Utils;

public class MainPageGridViewAdapter extends BaseAdapter {
    Activity mActivity;
    String[] texts;
    int[] images;
    boolean isMainGrid, isPDelight;

    public MainPageGridViewAdapter(Activity activity, String[] texts, int[] images, boolean isMainGrid) {
        this.mActivity = activity;
        this.texts = texts;
        this.images = images;
        this.isMainGrid = isMainGrid;
        this.isPDelight = false;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // The tile count comes from texts alone; getView indexes images with the same position.
        return texts.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        // isMainGrid is fixed for the adapter's lifetime, so a recycled row always has the layout
        // that matches this grid.
        if (row == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            if (isMainGrid) {
                row = inflater.inflate(R.layout.grid_single, parent, false);
            } else {
                row = inflater.inflate(R.layout.grid_paper_item, parent, false);
            }

            holder = new ViewHolder();
            holder.imageTitle = (TextView) row.findViewById(R.id.grid_text);
            holder.image = (ImageView) row.findViewById(R.id.grid_image);
            holder.isNewImageFound = (TextView) row.findViewById(R.id.newImageFound);
            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();
        }
        if (!isMainGrid) {
            // Example: a title of "3" is shown as "PAPER 3".
            holder.imageTitle.setText("PAPER " + texts[position]);
        } else {
            // Hidden on every bind before the check, since a recycled row may still show a badge
            // from another tile.
            holder.isNewImageFound.setVisibility(View.GONE);
            // The third tile shows the unread notification count
            if (position == 2) {
                int counter = Utils.getNotificationCounter(mActivity);
                if (counter > 0) {
                    holder.isNewImageFound.setVisibility(View.VISIBLE);
                    // Spaces pad the number inside the badge, so a count of 4 shows as " 4 ".
                    holder.isNewImageFound.setText(" " + counter + " ");
                }
            }
            holder.imageTitle.setText(texts[position]);
        }

        holder.image.setImageResource(images[position]);
        return row;
    }

    class ViewHolder {
        TextView imageTitle;
        ImageView image;
        TextView isNewImageFound;
    }
}
