/*
 * Renders chat messages, each with content, creation time and a company logo that Glide loads into
 * one of two image slots. A member id of "0" picks one slot and any other id picks the other.
 * update replaces the inherited list and refreshes the view. updates replaces the list without
 * notifying, so the list redraws only after a later notification.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.MessageDetail;
import com.landatia.library.adapter.BaseAbsAdapter;

import java.util.List;

public class ChatAdapter extends BaseAbsAdapter<MessageDetail> {
    public ChatAdapter(Context context) {
        super(context);
    }

    /**
     * Clears before adding so the list holds exactly the new messages; a null list leaves it
     * empty.
     */
    @Override
    public void update(List<MessageDetail> list) {
        mDataSource.clear();
        if (list != null) {
            mDataSource.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updates(List<MessageDetail> list) {
        mDataSource.clear();
        if (list != null) {
            mDataSource.addAll(list);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Views are inflated and looked up only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.chat_item, null);
            holder.date = (TextView) view.findViewById(R.id.tv_date);
            holder.iv_me = (ImageView) view.findViewById(R.id.iv_me);
            holder.iv_company = (ImageView) view.findViewById(R.id.iv_company);
            holder.chat_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // An id of "0" shows iv_me with its own fallback image; any other id shows iv_company.
        // Both slots' visibility is set on every bind because a recycled row may still show the
        // other slot.
        if (mDataSource.get(position).getMember_id().equals("0")) {
            holder.iv_me.setVisibility(View.VISIBLE);
            holder.iv_company.setVisibility(View.GONE);
            Glide.with(mContext).load(mDataSource.get(position).getCompany_logo()).error(R.mipmap.company_icon_error).placeholder(R.mipmap.company_icon_error).into(holder.iv_me);
        } else {
            holder.iv_company.setVisibility(View.VISIBLE);
            holder.iv_me.setVisibility(View.GONE);
            Glide.with(mContext).load(mDataSource.get(position).getCompany_logo()).error(R.mipmap.company_icon_for_login).placeholder(R.mipmap.company_icon_for_login).into(holder.iv_company);
        }
        holder.chat_content.setText(mDataSource.get(position).getMessage());
        holder.date.setText(mDataSource.get(position).getCreate_time());
        return view;
    }

    /**
     * Holds the child views of one row and is stored as that row's tag.
     */
    public class ViewHolder {
        TextView chat_content;
        TextView date;
        ImageView iv_company;
        ImageView iv_me;
    }
}
