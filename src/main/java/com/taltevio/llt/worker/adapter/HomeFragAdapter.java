/*
 * Binds the home screen's feature tiles in a RecyclerView. Each tile gets an icon, a label and an
 * optional count badge, and its height comes from the screen height that MainActivity reports.
 * updata replaces the list and refreshes it, and taps go to an optional listener with the tile
 * position. MainActivity.getInstance() is read on every bind, so binding needs that instance to be
 * available.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.MainActivity;
import com.taltevio.llt.worker.listener.OnItemClickListner;
import com.taltevio.llt.worker.model.HomeInfor;
import com.landatia.library.utils.Utils;

import java.util.ArrayList;

public class HomeFragAdapter extends RecyclerView.Adapter<HomeFragAdapter.HomeFragHolder> {

    private final Context mContext;
    private ArrayList<HomeInfor> mDataSource;
    private OnItemClickListner onItemClickListner;

    public HomeFragAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    public HomeFragHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.frag_home_item, null);
        return new HomeFragHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeFragHolder holder, final int position) {
        // Sets each tile to two sevenths of the screen height. For example, 1920 px gives 1920*2/7
        // = 548 px by integer division; multiplying first loses less to truncation.
        ViewGroup.LayoutParams lParams = holder.item_layout.getLayoutParams();
        lParams.height = MainActivity.getInstance().getScreenHeight() * 2 / 7;
        holder.item_layout.setLayoutParams(lParams);
        // getIcon is used as a drawable resource id and applied as the background.
        holder.item_icon.setBackgroundResource(mDataSource.get(position).getIcon());
        holder.item_desc.setText(mDataSource.get(position).getDesc());
        // A count of exactly "0" hides the badge; any other text is shown as is.
        if(mDataSource.get(position).getNum().equals("0")){
            holder.itemMessageNum.setVisibility(View.GONE);
        }else{
            holder.itemMessageNum.setVisibility(View.VISIBLE);
            holder.itemMessageNum.setText(mDataSource.get(position).getNum());
            // Counts containing "+" are drawn at 8sp so they fit; plain counts are drawn at 11sp.
            holder.itemMessageNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDataSource.get(position).getNum().contains("+")? 8 :11);
        }
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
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
        // A null or empty list gives zero tiles.
        return Utils.isCollectionEmpty(mDataSource) ? 0 : mDataSource.size();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every tile.
     */
    public void updata(ArrayList<HomeInfor> data) {
        this.mDataSource = data;
        this.notifyDataSetChanged();
    }


    class HomeFragHolder extends RecyclerView.ViewHolder {

        private ImageView item_icon;
        private TextView item_desc;
        private TextView itemMessageNum;
        private LinearLayout item_layout;

        public HomeFragHolder(View itemView) {
            super(itemView);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
            item_desc = (TextView) itemView.findViewById(R.id.item_desc);
            itemMessageNum = (TextView) itemView.findViewById(R.id.itemMessageNum);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
