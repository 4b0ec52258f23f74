/*
 * Shows meeting room time slots in a RecyclerView, colouring and enabling each slot by its use
 * state and reporting taps with the slot position. update replaces the list and redraws it; before
 * that, the count is zero.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.MeetingRoomTimeState;

import java.util.List;

/**
 * 会议室预约adapter
 */
public class MeetingRoomOrderAdapter extends RecyclerView.Adapter<MeetingRoomOrderAdapter.MeetingRoomHolder> {
    private Context mContext;
    private List<MeetingRoomTimeState> mDateSource;
    private OnItemClickListner onItemClickListner;

    public MeetingRoomOrderAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MeetingRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.item_text, null);
        return new MeetingRoomHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetingRoomHolder holder, final int position) {
        holder.tv_time.setText(mDateSource.get(position).getRoom_time());
        // States 1 and 4 leave the slot enabled, while 2 and 3 disable it, each with its own
        // background colour. Any other state sets nothing, so a recycled holder keeps the colour
        // and enabled flag of the slot it showed before.
        if (mDateSource.get(position).getRoom_use_state() == 1) {// 可预约
            holder.tv_time.setBackgroundResource(R.color.color_63d79a);
            holder.tv_time.setEnabled(true);
        } else if (mDateSource.get(position).getRoom_use_state() == 2) {
            holder.tv_time.setBackgroundResource(R.color.color_f95151);
            holder.tv_time.setEnabled(false);
        } else if (mDateSource.get(position).getRoom_use_state() == 3) {// 已过
            holder.tv_time.setBackgroundResource(R.color.color_999999);
            holder.tv_time.setEnabled(false);
        } else if (mDateSource.get(position).getRoom_use_state() == 4) {// 我的预定
            holder.tv_time.setBackgroundResource(R.color.color_text_blue);
            holder.tv_time.setEnabled(true);
        }
        // Every slot gets a listener, but Android delivers no clicks to a disabled view, so only
        // enabled slots report taps.
        holder.tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClickListner(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDateSource == null ? 0:mDateSource.size();
    }

    /**
     * Keeps the caller's list reference and refreshes every row.
     */
    public void update(List<MeetingRoomTimeState> dateSource) {
        this.mDateSource = dateSource;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * Holds the single time text view of a slot cell.
     */
    public class MeetingRoomHolder extends RecyclerView.ViewHolder {
        private TextView tv_time;

        public MeetingRoomHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
