/*
 * Receives JPush broadcasts and branches on the intent action: it stores the registration id,
 * turns an arriving notification into an in-app broadcast, opens a screen when the user taps a
 * notification, and logs the other actions. Both the arrival and the tap paths parse the JSON
 * string under cn.jpush.android.EXTRA. On arrival, type is read as an optional string. On a tap,
 * type is read as an int and the keys for the chosen case are required. Arrival results leave
 * through sendCycleBroadcast and sendCollectBroadCast, which share one action name and are told
 * apart by the "intent" extra.
 */
package com.taltevio.llt.worker.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.taltevio.llt.worker.activity.MailDetailActivity;
import com.taltevio.llt.worker.activity.MeetingAppointmentActivity;
import com.taltevio.llt.worker.activity.PropertyRepairActivity;
import com.taltevio.llt.worker.activity.ServerConsultActivity;
import com.taltevio.llt.worker.application.MyApplication;
import com.taltevio.llt.worker.constants.Constants;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";


    /**
     * Values of "type" in a tapped notification's JSON; each one selects a target screen in the
     * NOTIFICATION_OPENED switch. Any other value leaves target null, so nothing is started.
     */
    private static final int TYPE_SERVICE_CONSULTATION = 1;
    private static final int TYPE_MEETING__UNSUBSCRIBE = 2;
    private static final int TYPE_ACTIVITY_NOTIFICATION = 3;
    private static final int TYPE_PROPERTY_WARRANTY = 4;
    private static final int TYPE_RENT_REMINDINGN = 5;


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e("device_id", regId);
            // The id is handed to MyApplication.mDbConfig.setDeviceId every time this action
            // arrives.
            MyApplication.mDbConfig.setDeviceId(regId);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            processCustomMessage(context, bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            String content = bundle.getString("cn.jpush.android.EXTRA");

            Log.d(TAG, content + notifactionId);
            try {
                JSONObject json = new JSONObject(content);
                // optString returns "" for an absent key, so a check below simply fails when its
                // field is missing. The two checks are independent, so one payload can trigger
                // both broadcasts.
                String type = json.optString("type");
                String order_type = json.optString("order_type");
                String amount = json.optString("amount");
                String maintain_id = json.optString("maintain_id");
                String maintain_order_id = json.optString("maintain_order_id");
                // Type "1" carries a nested JSON string under message, and its keys are read with
                // getString, which throws if a key is absent. For example, message
                // {"id":"7","member_id":"3","service_content_name":"A"} sends id=7, member_id=3
                // and name=A, tagged CONSULT_TO_COMPANY.
                if (type.equals("1")) {
                    String message = json.optString("message");
                    JSONObject jsonObject = new JSONObject(message);
                    String id = jsonObject.getString("id");
                    String member_id = jsonObject.getString("member_id");
                    String name = jsonObject.getString("service_content_name");
                    sendCycleBroadcast(id, member_id, name, Constants.CONSULT_TO_COMPANY, context);
                }
                // A JSONException thrown in the type "1" block skips this check. The amount and
                // the two ids were read with optString, so a missing one arrives as an empty
                // string.
                if (order_type.equals("1000")) {
                    sendCollectBroadCast(amount, maintain_id, maintain_order_id, Constants.COLLECT_REPAIR_FINISH, context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            String content = bundle.getString("cn.jpush.android.EXTRA");
            try {
                JSONObject json = new JSONObject(content);
                // getInt also accepts a numeric string such as "3". A missing or non-numeric type
                // throws, and nothing opens.
                int type = json.getInt("type");
                String message = json.optString("message");
                // message is parsed before the switch, so every type needs it to be a JSON object
                // string. An absent message gives "", and parsing "" throws.
                JSONObject jsonObject = new JSONObject(message);
                Intent target = null;
                switch (type) {
                    case TYPE_ACTIVITY_NOTIFICATION:
                        String url = jsonObject.getString("url");
                        // The user id is appended with no separator, so the payload url must end
                        // where the id belongs. For example, page?uid= with user id 42 gives
                        // page?uid=42.
                        url = url + MyApplication.mDbConfig.getUserId();
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("url", url);
                        // MailDetailActivity gets the address under "url" and its heading under
                        // "tittle"; the rent case below uses the same two keys.
                        bundle1.putString("tittle", "活动通知");
                        target = new Intent(context, MailDetailActivity.class);
                        target.putExtras(bundle1);
                        break;
                    case TYPE_MEETING__UNSUBSCRIBE:
                        target = new Intent(context, MeetingAppointmentActivity.class);
                        target.putExtra("order_id", jsonObject.getString("order_id"));
                        break;
                    case TYPE_SERVICE_CONSULTATION:
                        target = new Intent(context, ServerConsultActivity.class);

                        target.putExtra("name", jsonObject.getString("service_content_name"));
                        target.putExtra("member_id", jsonObject.getString("member_id"));
                        target.putExtra("service_content_id", jsonObject.getString("service_content_id"));
                        target.putExtra("id", jsonObject.getString("id"));
                        break;
                    case TYPE_PROPERTY_WARRANTY:
                        target = new Intent(context, PropertyRepairActivity.class);
                        target.putExtra("id", jsonObject.getString("id"));
                        break;
                    case TYPE_RENT_REMINDINGN:
                        Bundle bundle2=new Bundle();
                        // Unlike the activity-notification case, this url is passed unchanged,
                        // with no user id appended.
                        bundle2.putString("url",jsonObject.getString("url"));
                        bundle2.putString("tittle","缴费通知");
                        target = new Intent(context, MailDetailActivity.class);
                        target.putExtras(bundle2);
                        break;
                }
                if (target != null) {
                    // A receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed
                    // to start one. EXCLUDE_FROM_RECENTS keeps the opened screen out of the
                    // recent-apps list.
                    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(target);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Both senders use the action "<own package>.broadcast", sent to this package alone. Listeners
     * must branch on the "intent" extra to tell which field set arrived.
     */
    private void sendCycleBroadcast(String id, String member_id, String name, int intentType, Context context) {
        try {
            // The package info is looked up only for its package name. If NameNotFoundException is
            // thrown, the broadcast is not sent.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent intent = new Intent();
            intent.setAction(info.packageName + ".broadcast");
            // setPackage limits delivery to receivers inside this app.
            intent.setPackage(info.packageName);
            // An int tag, here CONSULT_TO_COMPANY, that tells listeners which set of fields
            // follows.
            intent.putExtra("intent", intentType);
            intent.putExtra("id", id);
            intent.putExtra("member_id", member_id);
            intent.putExtra("name", name);
            context.sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    /**
     * Uses the same action and package as sendCycleBroadcast, but carries amount, maintain_id and
     * maintain_order_id instead of id, member_id and name.
     */
    private void sendCollectBroadCast(String amount, String maintain_id, String maintain_order_id, int intentType, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Intent intent = new Intent();
            intent.setAction(info.packageName + ".broadcast");
            intent.setPackage(info.packageName);
            intent.putExtra("intent", intentType);
            intent.putExtra("amount", amount);
            intent.putExtra("maintain_id", maintain_id);
            intent.putExtra("maintain_order_id", maintain_order_id);
            context.sendBroadcast(intent);
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra for the log in onReceive and changes no state.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // NOTIFICATION_ID is an int and CONNECTION_CHANGE is a boolean, so each needs its
            // typed getter. Reading them through getString would yield null.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA is logged and skipped, so it adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key becomes its own line under the EXTRA key. For
                    // example, {"type":"1","amount":"5"} gives lines with [type - 1] and [amount -
                    // 5].
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Invalid JSON fails in the constructor, so this key adds no lines, but the
                    // loop still prints the other keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Any other key is read with getString, so a value of another type prints as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
    }
}
