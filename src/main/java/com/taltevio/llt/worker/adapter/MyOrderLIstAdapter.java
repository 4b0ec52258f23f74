package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.PropertyModle;
import com.landatia.library.adapter.BaseAbsAdapter;

/**
 * Repair order list adapter on the order row; is_red 1 shows the unread mark.
 */
public class MyOrderLIstAdapter extends BaseAbsAdapter<PropertyModle.PropertyItem> {
	public MyOrderLIstAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_mail_list, null);
			holder.tittle = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.order_date);
			holder.desc = (TextView) convertView.findViewById(R.id.order_desc);
			holder.state = (TextView) convertView.findViewById(R.id.order_state);
			holder.mTvRead = (TextView) convertView.findViewById(R.id.tv_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PropertyModle.PropertyItem item = mDataSource.get(position);
		holder.tittle.setText(item.company_name);
		holder.state.setText(item.maintain_state);
		holder.date.setText(item.maintain_create_time);
		holder.desc.setText(item.maintain_content);
		holder.mTvRead.setVisibility(item.is_red == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tittle;
		TextView date;
		TextView desc;
		TextView state;
		TextView mTvRead;
	}
}
