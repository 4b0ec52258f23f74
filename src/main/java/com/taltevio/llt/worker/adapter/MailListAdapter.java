/*
 * Lists mail items showing subject, creation time and content, with an unread marker for items
 * whose read flag is "0".
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.MailModle;
import com.landatia.library.adapter.BaseAbsAdapter;

public class MailListAdapter extends BaseAbsAdapter<MailModle.MailItem> {
	public MailListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Inflation and view lookup happen only for new rows; recycled rows reuse the holder
		// stored in their tag.
		if(convertView == null){
			holder = new ViewHolder();
			view = View.inflate(mContext, R.layout.item_mail_list, null);
			holder.tittle = (TextView) view.findViewById(R.id.title);
			holder.date = (TextView) view.findViewById(R.id.order_date);
			holder.desc = (TextView)view.findViewById(R.id.order_desc);
			holder.state = (TextView)view.findViewById(R.id.order_state);
			holder.mTvRead = (TextView) view.findViewById(R.id.tv_read);
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// The marker is set one way or the other on every bind, so a recycled row never keeps the
		// previous item's state. equals is called on the flag, so the flag must not be null.
		if(mDataSource.get(position).mail_tags_is_read.equals("0")){
			holder.mTvRead.setVisibility(View.VISIBLE);
		}else {
			holder.mTvRead.setVisibility(View.GONE);
		}
		holder.tittle.setText(mDataSource.get(position).mail_subject);
		holder.date.setText(mDataSource.get(position).mail_create_time);
		holder.desc.setText(mDataSource.get(position).mail_content);
		view.setTag(holder);
		return view;
	}
	
	/**
	 * Caches the child views of one mail row.
	 */
	public class ViewHolder{
        TextView tittle;
        TextView date;
        TextView desc;
        TextView state;
        TextView mTvRead;
	}
}
