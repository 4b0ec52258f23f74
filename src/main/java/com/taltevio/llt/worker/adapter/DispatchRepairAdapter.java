/*
 * Lists repair worker entries, showing each entry's cate_name in a row built from
 * item_dispatch_list.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.RepairWorker;
import com.landatia.library.adapter.BaseAbsAdapter;

/**
 * 故障申报分类adapter
 */
public class DispatchRepairAdapter extends BaseAbsAdapter<RepairWorker> {
    public DispatchRepairAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // Views are looked up once per inflated row and kept in its tag; recycled rows skip
        // inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_dispatch_list, null);
            holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
            holder.mIvRight = (ImageView) view.findViewById(R.id.iv_right);
            holder.mLlDispatch = (LinearLayout) view.findViewById(R.id.ll_dispatch);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Runs for new and recycled rows alike, so the name always matches the current position.
        holder.mTvName.setText(mDataSource.get(position).cate_name);

        return view;
    }

    /**
     * Caches a row's looked-up views so findViewById runs once per row.
     */
    public class ViewHolder {
        TextView mTvName;
        LinearLayout mLlDispatch;
        ImageView mIvRight;
    }
}
