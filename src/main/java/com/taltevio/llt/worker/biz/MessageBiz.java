/*
 * Sends the home-screen requests: unread counts for mail, work orders and service messages, the
 * banner list, the hot services and feedback. Each method builds its own parameters and calls
 * doPost. doPost adds the incubator id, login type and token, and the listener set on the base
 * receives the parsed result.
 */
package com.taltevio.llt.worker.biz;

import android.content.Context;

import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.constants.HttpConstants;
import com.taltevio.llt.worker.model.HomeBanner;
import com.taltevio.llt.worker.model.HomeModule;
import com.taltevio.llt.worker.model.MailReadResponse;
import com.taltevio.llt.worker.model.MessageResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageBiz extends HttpBizBase {

    public MessageBiz(Context context) {
        super(context);
    }

    /**
     * 查询用户图文未读数量
     */
    public void getNoReadMail(){
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        // mail_type comes from getLogType, which yields 3 unless log_type has been stored. id is
        // the stored user id.
        urlParams.add(new BasicNameValuePair("mail_type",""+MyApplication.mDbConfig.getLogType()));
        urlParams.add(new BasicNameValuePair("id",config.getUserId()));
        doPost(HttpConstants.URL_HOME_NOREADMAIL,MailReadResponse.class,urlParams);
    }

    /**
     * 查询工单未读数量
     */
    public void getNoReadMessage() {
        // Passing null lets doPost create a list that carries only the session parameters.
        doPost(HttpConstants.URL_HOME_NOREADMESSAGE, MessageResponse.class, null);
    }

    /**
     * 查询服务者未读数量
     */
    public void getNoReadServiceMessage() {
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("user_id",config.getUserId()));
        doPost(HttpConstants.URL_HOME_SERVICE_NO_READ_NUMBER, MessageResponse.class, urlParams);
    }

    /**
     * 首页轮播
     */
    public void getHomeBanner(){
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("banner_type","3"));
        // The banner_type value is fixed, and the result is parsed as an array of HomeBanner.
        doPost(HttpConstants.URL_HOME_BANNER,HomeBanner[].class,urlParams);
    }

    /**
     * 提交意见反馈
     */
    public void submitFeedbackContent(String feedbackContent){
        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("feedback_content",feedbackContent));
        // The feedback text is sent as given, and the result is parsed as a Boolean.
        doPost(HttpConstants.URL_FEEDBACK,Boolean.class,urlParams);
    }

    /**
     * 首页热门菜单
     */
    public void getHomeHotService(){
        // Sends no parameters of its own, and the result is parsed as an array of HomeModule.
        doPost(HttpConstants.URL_HOME_HOTSERVICE,HomeModule[].class,null);
    }

}
