/*
 * Feeds a four-column grid of service category names from the inherited list, padding the last row
 * with blank cells and shading alternate rows of four.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.model.HomeModule;
import com.landatia.library.adapter.BaseAbsAdapter;

public class AllCategoryAdapter extends BaseAbsAdapter<HomeModule> {
	
	public AllCategoryAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Rounds the cell count up past the data size to a multiple of four. For example, 6 items
		// give 6+4-2=8 cells, and 8 items give 8+4-0=12, so a full blank row follows.
		return mDataSource == null ? 0:mDataSource.size()+4-mDataSource.size() % 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.all_category_item, null);
		TextView item = (TextView) view.findViewById(R.id.item);
		if(position > mDataSource.size()-1){
			item.setText("");
		}else{
			item.setText(mDataSource.get(position).getService_category_name());
		}
		// Rows alternate by position/4, so cells 0-3 are white and cells 4-7 are grey.
		if((position/4)%2 == 0){
			item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}else{
			item.setBackgroundColor(mContext.getResources().getColor(R.color.color_eee));
		}
		return view;
	}
}
