/*
 * Fills the order row from a repair order: company name as the title, maintenance state, creation
 * time and content. The static row method does the view work and is shared with the meeting order
 * list. It keeps a ViewHolder in the view's tag so a reused row skips the findViewById lookups.
 */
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
		PropertyModle.PropertyItem item = mDataSource.get(position);
		return row(mContext, convertView, item.company_name, item.maintain_state, item.maintain_create_time,
				item.maintain_content, item.is_red);
	}

	/**
	 * The order row that this and MyMeetingOrderLIstAdapter share.
	 */
	static View row(Context context, View convertView, String tittle, String state, String date, String desc, int isRed) {
		// A new view gets a fresh holder stored in its tag; a reused view gets its holder back
		// from the tag.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_mail_list, null);
			holder.tittle = (TextView) convertView.findViewById(R.id.title);
			holder.date = (TextView) convertView.findViewById(R.id.order_date);
			holder.desc = (TextView) convertView.findViewById(R.id.order_desc);
			holder.state = (TextView) convertView.findViewById(R.id.order_state);
			holder.mTvRead = (TextView) convertView.findViewById(R.id.tv_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set again on each call, so a reused row shows nothing left over from its
		// previous item.
		holder.tittle.setText(tittle);
		holder.state.setText(state);
		holder.date.setText(date);
		holder.desc.setText(desc);
		// Only exactly 1 shows the mark; 0 or any other value hides it.
		holder.mTvRead.setVisibility(isRed == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	static class ViewHolder {
		TextView tittle;
		TextView date;
		TextView desc;
		TextView state;
		TextView mTvRead;
	}
}
