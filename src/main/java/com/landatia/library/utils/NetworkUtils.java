package com.landatia.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Classifies the connection as WiFi, 2G, 3G or none using TelephonyManager subtype numbers.
 */
public class NetworkUtils {
	
	public static final int TYPE_NOT_NETWORK = -1;   //没有网络
	public static final int TYPE_MOBILE = 0;  //3G或—GPRS网络
	public static final int TYPE_WIFI = 1;   //WIFI
	public static final int TYPE_MOBILE_2G = 2;  
	public static final int TYPE_MOBILE_3G=3;
	
	private static final int NETWORK_TYPE_CUC_2G = 1;      //中国联通2g
	private static final int NETWORK_TYPE_CMCC_2G = 2;     //中国移动2g
	private static final int NETWORK_TYPE_CUC_3G = 3;      //中国联通3g
	
	private static final int NETWORK_TYPE_CUC_3G_2 = 8;    //中国联通3g
	private static final int NETWORK_TYPE_CDMA_2G = 4;     //中国电信2g   
	private static final int NETWORK_TYPE_CDMA_3G = 5;     //中国电信3g
	private static final int NETWORK_TYPE_CDMA_3G_2 = 6;   //中国电信3g
	private static final int NETWORK_TYPE_CDMA_3G_3 = 12;  //中国电信3g
	
	private static final int NETWORK_TYPE_LTE=13;   //4g LTE
	private static final int NETWORK_TYPE_HSPA=10;  //中国联通3g HSDPA 
	private static final int NETWORK_TYPE_HSUPA=9;  //中国联通3g HSUPA 
	private static final int NETWORK_TYPE_HSPAP=15; //中国联通3g HSPA+
	
	private static final int NETWORK_TYPE_IDEN=11;
	
	/**
	 * 检查网络状态
	 * */
	public static int checkNet(Context context){
		NetworkInfo wifiInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only a connected WiFi link counts; WiFi switched on without a link falls to the mobile check.
        if(wifiInfo != null && wifiInfo.isConnected()){
        	return TYPE_WIFI;
        }else{
        	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
 	        													
 	       NetworkInfo activeNetworkInfo = null;
 	       if(manager != null) {
 	    	   activeNetworkInfo = manager.getActiveNetworkInfo();
 	    	   if(activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
 	    		   // Subtype numbers follow TelephonyManager network type values; a non-mobile
 	    		   // network such as Ethernet reports 0 and still falls to default.
 	    		   switch (activeNetworkInfo.getSubtype()) {
						case NETWORK_TYPE_CMCC_2G:										//CMCC中国移动
						case NETWORK_TYPE_CUC_2G:		 								//CUC中国联通
						case NETWORK_TYPE_CDMA_2G:			 							//中国电信
						case NETWORK_TYPE_IDEN:
							return TYPE_MOBILE_2G;
						case NETWORK_TYPE_CDMA_3G:
						case NETWORK_TYPE_CDMA_3G_2:
						case NETWORK_TYPE_CDMA_3G_3:
						case NETWORK_TYPE_CUC_3G:
						case NETWORK_TYPE_CUC_3G_2:
							return TYPE_MOBILE_3G;
						case NETWORK_TYPE_LTE:
						case NETWORK_TYPE_HSPA:
						case NETWORK_TYPE_HSUPA:
						case NETWORK_TYPE_HSPAP: 
							return TYPE_MOBILE_3G;
						// Every subtype other than the four 2G values, including LTE and unknown
						// ones, is reported as 3G.
						default:
							return TYPE_MOBILE_3G;
 	    		   }
 	    	   }
 	       }
 	       // Reached when there is no manager, no active network, or it is not connected.
 	       return TYPE_NOT_NETWORK;
        }

	}
	
	public static boolean isConnect2Wifi(Context context){
		return TYPE_WIFI == checkNet(context);
	}
	
	public static  boolean isConnect2Mobile(Context context){
		int type = checkNet(context);
		// Never true while WiFi is connected, since checkNet returns TYPE_WIFI first.
		return TYPE_MOBILE_2G == type || TYPE_MOBILE_3G == type;
	}
	
	public static  boolean isConectionReady(Context context ){
		return TYPE_NOT_NETWORK != checkNet(context);
	}
}
