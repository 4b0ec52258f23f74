/*
 * Shows the category list as a cancelable grid dialog. The constructor inflates
 * all_category_dialog, binds its GridView to a new AllCategoryAdapter and sets the inflated view
 * as the dialog content. Data arrives later through updata, which hands the list to that adapter,
 * and callers use getGV to reach the grid itself.
 */
package com.taltevio.llt.worker.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.AllCategoryAdapter;
import com.taltevio.llt.worker.model.HomeModule;

import java.util.List;

public class AllCategoryDialog extends Dialog {

	private final GridView server_category_gv;
	AllCategoryAdapter adapter;

	@SuppressLint("InflateParams")
	public AllCategoryDialog(Context context) {
		super(context, R.style.twoDimensiondialog);
		View contentView = LayoutInflater.from(context).inflate(R.layout.all_category_dialog, null);
		server_category_gv = (GridView) contentView.findViewById(R.id.server_category_gv);
		RelativeLayout dialog_layout = (RelativeLayout) contentView.findViewById(R.id.dialog_layout);
		LayoutParams ll = dialog_layout.getLayoutParams();
		dialog_layout.setLayoutParams(ll);
		this.setCancelable(true);
		initGV(context);
		super.setContentView(contentView);
	}

	private void initGV(Context context) {
		adapter = new AllCategoryAdapter(context);
		server_category_gv.setAdapter(adapter);
		
	}

	/**
	 * Can be called any time after construction, because the constructor always creates the
	 * adapter before it returns.
	 */
	public void updata(List<HomeModule> list) {
		adapter.update(list);
	}

	public GridView getGV() {
		return server_category_gv;
	}
	
	
	
}
