/*
 * Shared strings for the app-wide broadcast: the action suffix appended to the package name, and
 * the extra key holding its int code.
 */
package com.landatia.library.constants;

public class BaseConstants {

    public static final String BROADCASE_ADDRESS = ".broadcast";
    public static final String BROADCASE_INTENT = "intent";//服务广播的intent
    public static final Boolean PRODUCTION_MODEL = true;//设置生产环境
}
