/*
 * RecyclerView adapter for meeting rooms. updata swaps in the list and redraws everything; until
 * it is called the list is null and the count is 0. Each bound row shows number, area, seats,
 * remark and the member and market prices, and passes taps to the OnItemClickListner set here with
 * the row's position.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.MeetingRoom;

import java.util.List;

/**
 * 会议室列表adapter
 */
public class RentMeetingAdapter extends RecyclerView.Adapter<RentMeetingAdapter.RentMeetingHolder> {
    private Context mContext;
    /**
     * Null until updata is first called; getItemCount handles that case.
     */
    private List<MeetingRoom> mDataSource;
    private OnItemClickListner onItemClickListner;

    public RentMeetingAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RentMeetingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, since RecyclerView adds the view itself.
        return new RentMeetingHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rent_meeting, parent, false));
    }

    @Override
    public void onBindViewHolder(RentMeetingHolder holder, final int position) {
        MeetingRoom room = mDataSource.get(position);
        holder.tv_room_number.setText(room.getRoom_number());
        holder.tv_room_area.setText("面积：" + room.getRoom_area());
        holder.tv_room_headcount.setText("座位：" + room.getRoom_headcount());
        holder.tv_room_remark.setText(room.getRoom_remark());
        holder.tv_price_member.setText("会员价：¥" + room.getRoom_price_member());
        holder.tv_price_market.setText("市场价：¥" + room.getRoom_price_market());
        // The listener is set again on every bind, so it reports the position of the item now
        // bound to this view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are ignored.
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

    public void updata(List<MeetingRoom> dataSource) {
        // Keeps the caller's list itself and redraws every row, not only the changed ones.
        this.mDataSource = dataSource;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    class RentMeetingHolder extends RecyclerView.ViewHolder {
        private TextView tv_room_number, tv_room_area, tv_room_headcount, tv_room_remark, tv_price_member, tv_price_market;

        public RentMeetingHolder(View itemView) {
            super(itemView);
            tv_room_number = (TextView) itemView.findViewById(R.id.tv_room_number);
            tv_room_area = (TextView) itemView.findViewById(R.id.tv_room_area);
            tv_room_headcount = (TextView) itemView.findViewById(R.id.tv_room_headcount);
            tv_room_remark = (TextView) itemView.findViewById(R.id.tv_room_remark);
            tv_price_member = (TextView) itemView.findViewById(R.id.tv_price_member);
            tv_price_market = (TextView) itemView.findViewById(R.id.tv_price_market);
        }
    }
}
