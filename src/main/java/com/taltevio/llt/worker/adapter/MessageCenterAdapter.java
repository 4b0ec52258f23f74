/*
 * Renders the message centre list, where each row shows a category icon, subject, time, content
 * and an unread-count badge. The adapter itself is the click listener for every row. It stores the
 * bound position in the row's tag, and onClick reads that tag back to report to the optional item
 * listener. update replaces the list and redraws it.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.MailModle;
import com.landatia.library.utils.Utils;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.CommontServiceHolder> implements View.OnClickListener {

    private List<MailModle.MailItem> mCurentList;
    private OnItemClickListner onItemClickListner;
    private Context mContext;

    public MessageCenterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public CommontServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.message_center_item, null);
        return new CommontServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(CommontServiceHolder holder, int position) {
        // logo_id is used as a drawable resource id for the icon background.
        holder.message_icon.setBackgroundResource(mCurentList.get(position).logo_id);
        holder.item_title.setText(mCurentList.get(position).mail_subject);
        holder.item_price.setText(mCurentList.get(position).mail_create_time);
        holder.item_content.setText(mCurentList.get(position).mail_content);
        // An empty or "0" count hides the badge and clears the time and content text, so only rows
        // with pending messages show them.
        if(!TextUtils.isEmpty(mCurentList.get(position).mail_nums) && !mCurentList.get(position).mail_nums.equals("0")){
            holder.messageNum.setVisibility(View.VISIBLE);
            // Integer.parseInt throws NumberFormatException if mail_nums is not a plain integer.
            // Counts above 99 show as "99+" at 8sp, so 150 becomes "99+", while 42 stays "42" at
            // 11sp.
            int num = Integer.parseInt(mCurentList.get(position).mail_nums);
            holder.messageNum.setText(num > 99?"99+" : mCurentList.get(position).mail_nums);
            holder.messageNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, num>99? 8 :11);
        }else{
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            holder.messageNum.setVisibility(View.INVISIBLE);
            holder.item_price.setText("");
            holder.item_content.setText("");
        }
        // The tag carries the position to onClick, since one shared listener serves every row.
        holder.common_item_layout.setTag(position);
        holder.common_item_layout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return Utils.isCollectionEmpty(mCurentList) ? 0 : mCurentList.size();
    }


    @Override
    public void onClick(View v) {
        if (onItemClickListner != null) {
            // Casts the tag set in onBindViewHolder back to the row position.
            onItemClickListner.onItemClickListner(v, (Integer) v.getTag());
        }
    }

    public void update(List<MailModle.MailItem> curentList) {
        this.mCurentList = curentList;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }


    /**
     * Looks up each row's views once, when the holder is built.
     */
    class CommontServiceHolder extends RecyclerView.ViewHolder {

        RelativeLayout common_item_layout;
        ImageView message_icon;
        TextView messageNum;
        TextView item_title;
        TextView item_price;
        TextView item_content;

        public CommontServiceHolder(View itemView) {
            super(itemView);
            common_item_layout = (RelativeLayout) itemView.findViewById(R.id.common_item_layout);
            message_icon = (ImageView) itemView.findViewById(R.id.message_icon);
            messageNum = (TextView) itemView.findViewById(R.id.messageNum);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_price = (TextView) itemView.findViewById(R.id.item_price);
            item_content = (TextView) itemView.findViewById(R.id.item_content);
        }
    }

}
