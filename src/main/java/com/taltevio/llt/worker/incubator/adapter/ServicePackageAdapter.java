/*
 * Feeds service packages to a RecyclerView from a list that update replaces as a whole. Each bound
 * row gets a click listener that passes the row's position to the OnItemClickListner, if one has
 * been set. Before the first update the list is null and the adapter reports no rows.
 */
package com.taltevio.llt.worker.incubator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.incubator.model.ServicePackage;
import com.taltevio.llt.worker.listener.OnItemClickListner;

import java.util.List;

/**
 * 服务项套餐adapter; the click listener receives the adapter position.
 */
public class ServicePackageAdapter extends RecyclerView.Adapter<ServicePackageAdapter.PackageHolder> {
    private Context mContext;
    private List<ServicePackage> mDataSource;
    private OnItemClickListner onItemClickListner;

    public ServicePackageAdapter(Context context) {
        this.mContext = context;
    }

    public void update(List<ServicePackage> data) {
        // The caller's list is kept, not copied, and every row is redrawn after it is replaced.
        this.mDataSource = data;
        this.notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_service_package, parent, false));
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, final int position) {
        ServicePackage item = mDataSource.get(position);
        holder.tv_package_name.setText(item.getPackage_name());
        holder.tv_category_name.setText(item.getService_category_name());
        // The price text is shown as sent, with only the "¥" sign added in front.
        holder.tv_price.setText("¥" + item.getService_category_price());
        holder.tv_content.setText(item.getService_category_content());
        // A new listener is attached on every bind; it captures the position at bind time, so it
        // reports the position the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until a listener has been set.
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClickListner(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not called before update has
        // supplied data.
        return mDataSource == null ? 0 : mDataSource.size();
    }

    class PackageHolder extends RecyclerView.ViewHolder {
        private TextView tv_package_name, tv_category_name, tv_price, tv_content;

        public PackageHolder(View itemView) {
            super(itemView);
            tv_package_name = (TextView) itemView.findViewById(R.id.tv_package_name);
            tv_category_name = (TextView) itemView.findViewById(R.id.tv_category_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
