package com.taltevio.llt.worker.fragment;

/**
 * 公共区域报修: the company-house list for repair type 2.
 */
public class CommonAreaFragment extends CompanyHouseFragment {
	public CommonAreaFragment() {
		// The base class reads these fields when it asks for the first page, so they must be set
		// here in the constructor.
		type = 2;
		emptyText = "暂无公共区域报修信息";
	}
}
