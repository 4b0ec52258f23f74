/*
 * Month-calendar popup for picking a day. builder() inflates layout_popupwindow into a second,
 * full-screen CalendarPopupWindow and shows it centred, while this object keeps the views and
 * handles their clicks. The previous and next buttons page the CalendarView and refresh the month
 * label. Confirm passes the first selected date and the last tapped day string to the OnCallback.
 * Call setData before builder(), because dates is read only while builder() runs; setCurrentData
 * needs builder() first, since mCalendarView is bound there.
 */
package com.taltevio.llt.worker.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.widget.calendar.CalendarView;

import java.util.ArrayList;
import java.util.List;

public class CalendarPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Preselected dates: seeded by setData, read once in initCalenderView, then replaced on
     * confirm by the calendar's own selection.
     */
    private List<String> dates;
    private ImageButton img_select_last_month, img_select_next_month;
    private TextView mTextSelectMonth;
    private TextView confrim, cancle;
    private CalendarView mCalendarView;
    private View popView;
    private LinearLayout root_layout;
    private LayoutInflater mInflater;
    private Display display;
    /**
     * The instance that is actually shown; views and listeners stay on this object, so every
     * dismissal must target this field.
     */
    private CalendarPopupWindow popupWindow;
    /**
     * Set only by a day tap in the calendar; it stays null if the user confirms without tapping a
     * day.
     */
    private String reserve_date = null;
    protected OnCallback mCallback;
    private Context mContext;

    public CalendarPopupWindow(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dates = new ArrayList<>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public CalendarPopupWindow builder() {
        popupWindow = new CalendarPopupWindow(mContext);
        popView = mInflater.inflate(R.layout.layout_popupwindow, null);
        root_layout = (LinearLayout) popView.findViewById(R.id.root_layout);
        img_select_last_month = (ImageButton) popView.findViewById(R.id.img_select_last_month);
        img_select_next_month = (ImageButton) popView.findViewById(R.id.img_select_next_month);
        mTextSelectMonth = (TextView) popView.findViewById(R.id.txt_select_month);
        mCalendarView = (CalendarView) popView.findViewById(R.id.calendarView);
        confrim = (TextView) popView.findViewById(R.id.confrim);
        cancle = (TextView) popView.findViewById(R.id.cancle);

        img_select_last_month.setOnClickListener(this);
        img_select_next_month.setOnClickListener(this);
        confrim.setOnClickListener(this);
        cancle.setOnClickListener(this);
        initCalenderView();
        popupWindow.setContentView(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
        // ARGB translucent black, filling the full-screen popup behind the calendar card.
        ColorDrawable dw = new ColorDrawable(0x9f000000);
        //设置SelectPicPopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        // The card takes 90% of the display width, e.g. a 1080-pixel-wide display gives 972
        // pixels, and its height follows its content.
        root_layout.setLayoutParams(new LinearLayout.LayoutParams((int) (display.getWidth() * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT));
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
        return this;
    }

    public void setResultCallBack(OnCallback mCallback) {
        this.mCallback = mCallback;
    }

    /*
     *接口数据回调
     */
    public interface OnCallback {
        void onSelection(CalendarPopupWindow popupWindow, String date, String reserve_date);
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.confrim:
                // With no callback set, confirm neither reports nor dismisses; with a callback but
                // an empty selection, it dismisses without reporting.
                if (mCallback != null) {
                    dates = mCalendarView.getSelectedDates();
                    if (dates != null && dates.size() > 0) {
                        // Only the first selected date is passed; reserve_date comes from the most
                        // recent day tap and uses its own format.
                        mCallback.onSelection(this, dates.get(0), reserve_date);
                    }
                    popupWindow.dismiss();
                }
                break;
            case R.id.cancle:
                popupWindow.dismiss();
                break;
            case R.id.img_select_next_month:
                mCalendarView.setNextMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
                break;
            case R.id.img_select_last_month:
                mCalendarView.setLastMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty string leaves dates unchanged; otherwise it becomes the single preselected
     * entry.
     */
    public void setData(String realStartTime) {
        if (!TextUtils.isEmpty(realStartTime)) {
            dates.clear();
            dates.add(realStartTime);
        }
    }

    /**
     * 设置当前日期
     **/
    public void setCurrentData() {
        mCalendarView.setSelectCurrentDate();
    }

    private void initCalenderView() {
        // An empty dates list, when setData was not called or got an empty string, falls back to
        // the calendar's current-date selection.
        if (dates != null && dates.size() > 0) {
            mCalendarView.setSelectedDates(dates);
        } else {
            mCalendarView.setSelectCurrentDate();
        }

        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {
            @Override
            public void onClickDateListener(int year, int month, int day) {
                // Built without zero padding, so year 1, month 2 and day 3 give "1-2-3"; month is
                // used exactly as CalendarView reports it.
                reserve_date = year + "-" + month + "-" + day;
            }
        });

        mTextSelectMonth.setText(mCalendarView.getDate());
    }
}
