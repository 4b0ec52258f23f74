package com.taltevio.llt.worker.activity;

import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.constants.HttpConstants;

/**
 * 数据统计: the statistics H5 page of the user's incubator, shown as H5ShowActivity shows its pages.
 */
public class StatisticsActivity extends H5ShowActivity {
	@Override
	protected void initialize() {
		// The title and url have to be in the intent before super.initialize runs.
		getIntent().putExtra("title", "数据统计").putExtra("url", HttpConstants.BASE_URL
				+ HttpConstants.URL_HOME_STATISTICS + "?incubator_id=" + MyApplication.mDbConfig.getIncubator_id());
		// Runs after the extras are set, so the parent sees this page's title and url.
		super.initialize();
	}
}
