/*
 * Backs an expandable list of question headers, each of whose answers is looked up in the map by
 * the header's text. Group views show the header as plain text. Child views render the answer
 * string as HTML and make its links tappable. Views are inflated with the activity's inflater and
 * reused when the list passes one back.
 */
package com.obtario.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obtario.R;

import java.util.HashMap;
import java.util.List;

/**
 * Questions as groups and their HTML answers as children; the answers' links open when tapped.
 */
public class PGuideExpandableListAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;
    private List<String> listDataHeader;
    /**
     * Every header in listDataHeader must be a key here, or getChildrenCount and getChild fail
     * with a NullPointerException. Headers with the same text share one answer list.
     */
    private HashMap<String, List<String>> listDataChild;

    public PGuideExpandableListAdapter(Activity activity, List<String> listDataHeader,
                                       HashMap<String, List<String>> listDataChild) {
        this.mActivity = activity;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within a group, which fits
        // hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view already has the layout, so only its text is set again.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_group, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item, parent, false);
        }
        TextView lblListItem = (TextView) convertView.findViewById(R.id.lblListItem);
        // The answer is parsed as HTML, so tags such as links and bold text are rendered instead
        // of shown literally.
        lblListItem.setText(Html.fromHtml((String) getChild(groupPosition, childPosition)));
        // Without this movement method the links from the HTML would show but not respond to taps.
        lblListItem.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
