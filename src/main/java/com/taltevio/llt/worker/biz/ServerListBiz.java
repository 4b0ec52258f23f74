/*
 * Issues requests for the service catalogue, service category packages, the companies behind a
 * package, and the mailbox. Each method assembles a new parameter list and passes it to the
 * inherited doPost with a URL constant and a result class. The mailbox calls identify the user by
 * the user id and stored login type from MyApplication.mDbConfig. The two getMailList overloads
 * use the same URL; the deprecated one takes an explicit page size.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;
import android.text.TextUtils;

import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.constants.HttpConstants;
import com.taltevio.llt.worker.incubator.model.ServiceCompany;
import com.taltevio.llt.worker.incubator.model.ServicePackage;
import com.taltevio.llt.worker.model.HomeModule;
import com.taltevio.llt.worker.model.MailModle;
import com.taltevio.llt.worker.model.ServicePackageList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServerListBiz extends HttpBizBase {
	
	public ServerListBiz(Context context) {
		super(context);
	}
	/**
	 * 服务列表
	 *void
	 */
	public void getAllServicesList(){
		// This request takes no parameters, so null is passed instead of a list.
		doPost(HttpConstants.URL_GET_ALL_SERVER_LIST, HomeModule[].class, null);
	}
	
	/**
	 * 获取孵化器服务列表
	 * @param page
	 * @param pageCount
	 *   void
	 */
	public void getServiceCategoryPackageList(int page,int pageCount)
	{   
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page+""));
		params.add(new BasicNameValuePair("page_count", pageCount+""));
		doPost(HttpConstants.URL_GET_SERVER_CATEGORY_LIST, ServicePackageList[].class,params);
	}



	
	/**
	 * 获取信箱列表
	 */

	@Deprecated
	public void getMailList(int page,int pageCount){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page+""));
		params.add(new BasicNameValuePair("page_count", pageCount+""));
		params.add(new BasicNameValuePair("id", MyApplication.mDbConfig.getUserId()));
		// mail_type is filled from the stored login type, not from a separate mail setting.
		params.add(new BasicNameValuePair("mail_type",MyApplication.mDbConfig.getLogType()+""));
		doPost(HttpConstants.URL_MAIL_LIST, MailModle.class,params);
		 
	}

	/**
	 * 获取信箱列表
	 */

	public void getMailList(int page, String category){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page+""));
		// Page size is fixed at 10 here, unlike the deprecated overload. category is added only
		// when non-empty, so null or "" sends no category field at all.
		params.add(new BasicNameValuePair("page_count", "10"));
		params.add(new BasicNameValuePair("id", MyApplication.mDbConfig.getUserId()));
		params.add(new BasicNameValuePair("mail_type",MyApplication.mDbConfig.getLogType()+""));
		if(!TextUtils.isEmpty(category)) {
			params.add(new BasicNameValuePair("category", category));
		}
		doPost(HttpConstants.URL_MAIL_LIST, MailModle.class,params);

	}

	/**
	 * 获取信件类别
	 */
	public void getMailCategoryList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", MyApplication.mDbConfig.getUserId()));
		params.add(new BasicNameValuePair("mail_type",MyApplication.mDbConfig.getLogType()+""));
		// Uses the same id and mail_type pair and the same MailModle result class as the mailbox
		// list calls.
		doPost(HttpConstants.URL_MAIL_CATEGORY_LIST, MailModle.class,params);
	}
	/**
	 * 获取服务主题包列表
	 */
	public void getServicePackage(String id){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// String.valueOf returns a String argument unchanged, except that a null id becomes the
		// text "null".
		params.add(new BasicNameValuePair("id", String.valueOf(id)));
		doPost(HttpConstants.URL_SERVICE_SERVICEPACKAGE, ServicePackage[].class,params);
		 
	}
	
	/**
	 * 获取企业服务列表
	 */
	public void getServiceCompanyList(String id, int page,int page_size) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page+""));
		// This call sends page_size, whereas the other paged calls in this class send page_count.
		params.add(new BasicNameValuePair("page_size", page_size+""));
		params.add(new BasicNameValuePair("id", id));

		doPost(HttpConstants.URL_SERVICE_PACKAGESERVICECONTENT, ServiceCompany[].class,params);

	}
}
