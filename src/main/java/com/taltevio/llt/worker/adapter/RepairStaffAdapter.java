/*
 * List of repair staff with a checkbox each. A tap on a row marks that worker as the only checked
 * one, writes its staff_id into the RepairStaffActivity this adapter was built with, and redraws.
 * The checked state lives in the Worker objects, not the views, so it survives row reuse.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.RepairStaffActivity;
import com.taltevio.llt.worker.model.RepairWorker;
import com.landatia.library.adapter.BaseAbsAdapter;

/**
 * 维修人员adapter: a tapped row becomes the only chosen one and its staff_id goes to the activity.
 */
public class RepairStaffAdapter extends BaseAbsAdapter<RepairWorker.Worker> {

    public RepairStaffAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_staff, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.mCbStaff = (CheckBox) convertView.findViewById(R.id.cb_staff);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RepairWorker.Worker worker = mDataSource.get(position);
        holder.mTvName.setText(worker.staff_realname);
        holder.mTvMobile.setText(worker.staff_mobile);
        // Set from the model on every call, because a reused view may still show a different
        // worker's state.
        holder.mCbStaff.setChecked(worker.isChecked);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared by identity, so exactly one worker is checked after the tap. The
                // context is cast to RepairStaffActivity next, so this adapter must be created by
                // that activity.
                for (RepairWorker.Worker w : mDataSource) {
                    w.isChecked = w == worker;
                }
                ((RepairStaffActivity) mContext).staff_id = worker.staff_id;
                // Redraws every row so the old checkbox clears and the new one fills.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTvName;
        TextView mTvMobile;
        CheckBox mCbStaff;
    }
}
