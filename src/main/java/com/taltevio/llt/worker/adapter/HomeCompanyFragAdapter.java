/*
 * Binds a RecyclerView of company chat entries, showing a logo, the member and company names, a
 * last consultation date and an introduction. updata swaps in the caller's list and triggers a
 * full refresh; until it is called, the count is zero. Row taps are forwarded with the bound
 * position to an optional listener set through setOnItemClickListner.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.ChatListItem;
import com.taltevio.llt.worker.utils.DateFormat;

import java.util.List;

public class HomeCompanyFragAdapter extends RecyclerView.Adapter<HomeCompanyFragAdapter.HomeFragHolder> {
    private final Context mContext;
    /**
     * Holds the caller's list reference as given; it is null until updata is called.
     */
    private List<ChatListItem.ChatItem> mDataSource;
    private OnItemClickListner onItemClickListner;

    public HomeCompanyFragAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the list itself rather than a copy, so later changes by the caller appear only after
     * another notify.
     */
    public void updata(List<ChatListItem.ChatItem> data) {
        this.mDataSource = data;
        this.notifyDataSetChanged();
    }

    @Override
    public HomeFragHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.frag_home_company_item, null);
        return new HomeFragHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeFragHolder holder, final int position) {
        // The same fallback image covers both the loading and the failed state.
        Glide.with(mContext).load(mDataSource.get(position).company_logo)
                .placeholder(R.mipmap.big_logo_error)
                .error(R.mipmap.big_logo_error)
                .into(holder.item_leftImg);
        // Joins the two names with a hyphen, so member "A" and company "B" show as "A-B".
        holder.item_company.setText(mDataSource.get(position).member_name + "-" + mDataSource.get(position).company_name);
        // Puts the fixed label in front of the date that DateFormat.getYMD builds from
        // service_member_lastdateline.
        holder.item_time.setText("最近咨询" + DateFormat.getYMD(mDataSource.get(position).service_member_lastdateline));
        holder.item_desc.setText(mDataSource.get(position).company_introduce);
        // position is captured at bind time, so a click reports that index until the row is bound
        // again.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClickListner(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class HomeFragHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_layout;
        private ImageView item_leftImg;
        private TextView item_company;
        private TextView item_time;
        private TextView item_desc;

        public HomeFragHolder(View itemView) {
            super(itemView);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            item_leftImg = (ImageView) itemView.findViewById(R.id.item_leftImg);
            item_company = (TextView) itemView.findViewById(R.id.item_company);
            item_time = (TextView) itemView.findViewById(R.id.item_time);
            item_desc = (TextView) itemView.findViewById(R.id.item_desc);
        }
    }
}
