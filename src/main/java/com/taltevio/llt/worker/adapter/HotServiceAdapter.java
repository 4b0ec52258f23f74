/*
 * Fills a grid of hot services with an icon resource and a category name per cell, reusing cells
 * through a tagged holder.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.HomeModule;
import com.landatia.library.adapter.BaseAbsAdapter;

public class HotServiceAdapter extends BaseAbsAdapter<HomeModule> {

    public HotServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated with the inherited inflater and their views cached; recycled
        // cells fetch the holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.frag_home_grid_item, null);
            holder.mImg = (ImageView) convertView.findViewById(R.id.iv_item);
            holder.mText = (TextView) convertView.findViewById(R.id.tv_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getIcon_id is treated as a drawable resource id, so it must name an existing resource.
        holder.mImg.setImageResource(mDataSource.get(position).getIcon_id());
        holder.mText.setText(mDataSource.get(position).getService_category_name());

        return convertView;
    }

    private class ViewHolder {
        private ImageView mImg;
        private TextView mText;
    }
}
