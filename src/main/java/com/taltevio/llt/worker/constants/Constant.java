/*
 * Holds a shared debug flag and the texts and image resource used for network-error and
 * empty-result placeholders. The message fields are not final, so any code can overwrite them at
 * runtime.
 */
package com.taltevio.llt.worker.constants;

import com.taltevio.llt.worker.R;

public class Constant {

    public static final Boolean DEBUG_MODEL = true;

    public static String ERROR_TITLE = "网络连接失败";
    public static String ERROR_CONTEXT = "请检查您的手机是否联网";
    public static String ERROR_BUTTON = "点击重新加载";
    public static int ERROR_IMG = R.mipmap.no_network;

    public static String EMPTY_TITLE = "没有找到数据";
    public static String EMPTY_CONTEXT = "换个条件试试吧";
}
