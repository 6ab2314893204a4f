/*
 * Feeds inbox rows to a list, taking each row's title and short message from two parallel lists at
 * the same index. The row count comes from the title list, so the message list must hold at least
 * as many entries. New rows are inflated once and reused later through a holder stored in the
 * row's tag.
 */
package com.obtario.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obtario.R;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {
    Activity mActivity;
    ArrayList<String> titleList, shortMsgList;

    public NotificationAdapter(Activity activity, ArrayList<String> _titleList, ArrayList<String> _shortMsgList) {
        mActivity = activity;
        titleList = _titleList;
        shortMsgList = _shortMsgList;

    }


    @Override
    public int getCount() {
        // Only titleList sets the row count; shortMsgList is read with the same index in getView.
        return titleList.size();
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

        // A holder is created only for freshly inflated rows; recycled rows already carry theirs
        // in the tag, which is read just below for both cases.
        if (row == null) {

            row = mActivity.getLayoutInflater().inflate(R.layout.inbox_item, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.txtTitle = (TextView) row.findViewById(R.id.tvInboxTitle);
            holder.txtShortMessage = (TextView) row.findViewById(R.id.tvInboxMessage);
            holder.txtLongMessage = (TextView) row.findViewById(R.id.tvInboxReadMore);
            row.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) row.getTag();
        // Both texts are set on every call so a recycled row never shows the previous row's
        // content.
        holder.txtTitle.setText(titleList.get(position));
        holder.txtShortMessage.setText(shortMsgList.get(position));
        return row;
    }


    static class ViewHolder {
        TextView txtTitle;
        TextView txtShortMessage;
        TextView txtLongMessage;

    }
}
