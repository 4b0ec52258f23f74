/*
 * Expandable list of packages (groups) with their services (children). Each package row shows the
 * quantity the user can change with minus and plus. Those buttons write the new quantity back into
 * the MeetingPackage itself and redraw the list. getDataSource hands the same list back with the
 * edits in it. Child rows list each service with its content items joined into one line.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.MeetingPackage;
import com.taltevio.llt.worker.model.MeetingServiceContent;
import com.taltevio.llt.worker.model.MeetingServiceItem;

import java.util.List;
import java.util.Map;

/**
 * 增值服务adapter: a group is a package with a quantity the user changes, its children the
 * package's services. Children are keyed by the group index.
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<MeetingPackage> groupData;
    /**
     * Each group index from 0 to getGroupCount() - 1 needs a list here, since the child lookups
     * read it without a check.
     */
    private Map<Integer, List<MeetingServiceItem>> childData;

    public MyBaseExpandableListAdapter(Context context, List<MeetingPackage> groupData, Map<Integer, List<MeetingServiceItem>> childData) {
        this.mContext = context;
        this.groupData = groupData;
        this.childData = childData;
    }

    /**
     * The packages with the quantities as edited.
     */
    public List<MeetingPackage> getDataSource() {
        // The same list the adapter was built with, so quantities changed here are visible to
        // whoever passed it in.
        return groupData;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_meeting_package, null);
        }
        // Final so the click listeners below change this package's quantity even after the row
        // view is reused.
        final MeetingPackage item = groupData.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getService_name());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + item.getService_price());
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(item.getNum());
        // The count stays a numeric String and never goes below 0.
        convertView.findViewById(R.id.tv_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is parsed on every tap; "2" becomes "1", and at "0" nothing
                // changes.
                int num = Integer.parseInt(item.getNum());
                if (num > 0) {
                    item.setNum(String.valueOf(num - 1));
                    // The redraw is what puts the new quantity into tv_num.
                    notifyDataSetChanged();
                }
            }
        });
        convertView.findViewById(R.id.tv_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound: "3" becomes "4".
                item.setNum(String.valueOf(Integer.parseInt(item.getNum()) + 1));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_meeting_service, null);
        }
        MeetingServiceItem item = childData.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getService_name());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + item.getService_price());
        // Joins each content item's name and price, separated by spaces; items "A" at "10" and "B"
        // at "5" give "A10 B5".
        StringBuilder content = new StringBuilder();
        if (item.getService_content() != null) {
            for (MeetingServiceContent c : item.getService_content()) {
                content.append(c.getMeeting_service_name()).append(c.getMeeting_service_price()).append(" ");
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(content.toString().trim());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Service rows only show information and cannot be selected.
        return false;
    }
}
