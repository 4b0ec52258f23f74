/*
 * Binds service providers to rows of a ListView, reusing recycled rows through a ViewHolder kept
 * in each row's tag. Each bind loads the logo through Glide and sets the name, introduction,
 * contact and last consultation date.
 */
package com.taltevio.llt.worker.incubator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.incubator.model.ServiceCompany;
import com.taltevio.llt.worker.utils.DateFormat;
import com.landatia.library.adapter.BaseAbsAdapter;

/**
 * 服务商列表adapter: logo, name, introduction, service contact and last consultation date.
 */
public class CommenServerListAdapter extends BaseAbsAdapter<ServiceCompany> {

    public CommenServerListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; the holder stored in its tag
        // spares later binds the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_commen_server, null);
            holder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mTvIntroduce = (TextView) convertView.findViewById(R.id.tv_introduce);
            holder.mTvKefu = (TextView) convertView.findViewById(R.id.tv_kefu);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServiceCompany item = mDataSource.get(position);
        // The placeholder, and the error image when loading fails, also replace a recycled row's
        // previous logo, so an old logo does not stay visible.
        Glide.with(mContext).load(item.getService_content_logo())
                .placeholder(R.mipmap.big_logo_error)
                .error(R.mipmap.big_logo_error)
                .into(holder.mIvLogo);
        holder.mTvName.setText(item.getService_content_name());
        holder.mTvIntroduce.setText(item.getService_content_introduce());
        holder.mTvKefu.setText("客服：" + item.getService_content_kefu());
        // getYMD returns "" for a value that is not a number, so such a row reads just "最近咨询".
        holder.mTvTime.setText("最近咨询" + DateFormat.getYMD(item.getService_member_lastdateline()));
        return convertView;
    }

    class ViewHolder {
        ImageView mIvLogo;
        TextView mTvName;
        TextView mTvIntroduce;
        TextView mTvKefu;
        TextView mTvTime;
    }
}
