/*
 * Shows a list of events, one row per entry, with three text fields on each row taken from the
 * event at that position. The row count equals the size of the event list passed to the
 * constructor. Each row is inflated once and keeps its three views in a holder stored in its tag,
 * so recycled rows skip the view lookups.
 */
package com.obtario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtario.R;
import com.obtario.model.Events;

import java.util.ArrayList;

public class PharmaEventsAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<Events> pharmaEvents;

    public PharmaEventsAdapter(Activity mActivity, ArrayList<Events> pharmaEvents) {
        this.mActivity = mActivity;
        this.pharmaEvents = pharmaEvents;
    }

    @Override
    public int getCount() {
        // The list is read directly, so changes to it appear after the list is refreshed.
        return pharmaEvents.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        // Lookups happen only when a row is first inflated; every call then fills all three
        // fields, overwriting whatever a recycled row showed.
        if (row == null) {

            row = mActivity.getLayoutInflater().inflate(R.layout.pharma_events_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.txtOne = (TextView) row.findViewById(R.id.textView9);
            holder.txtTwo = (TextView) row.findViewById(R.id.textView10);
            holder.txtThree = (TextView) row.findViewById(R.id.textView11);
            row.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) row.getTag();
        holder.txtOne.setText(pharmaEvents.get(position).getTextOne());
        holder.txtTwo.setText(pharmaEvents.get(position).getTextTwo());
        holder.txtThree.setText(pharmaEvents.get(position).getTextThree());

        return row;
    }

    /**
     * Holds the three text views of one row so that getView can skip findViewById on reuse.
     */
    static class ViewHolder {
        TextView txtOne, txtTwo, txtThree;

    }
}
