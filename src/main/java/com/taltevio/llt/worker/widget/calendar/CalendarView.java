/*
 * The constructor builds one header row of weekday labels and six rows of seven clickable day
 * cells, then selects and shows today. showMonth repaints all 42 cells for the shown year and
 * month: it blanks cells outside the month, disables dates before today, and colors today and the
 * selected date. It runs after every change to the shown month or to the selection. A tap on an
 * enabled cell replaces the selection with that date, repaints, and reports the date with a
 * 1-based month. Dates are compared as fixed-width digit strings, so text order matches date
 * order.
 */
package com.taltevio.llt.worker.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Single-date month calendar: a row of weekdays over six weeks of day cells. Days before today
 * can't be chosen; a tapped day replaces the selection. Dates are kept as "yyyyMMdd".
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * 6 rows of 7 cover any month: a 31-day month whose first day falls in column 6 needs 6 + 31 =
     * 37 cells.
     */
    private final TextView[] cells = new TextView[42];
    /** Shown month; mSelMonth is 0-based. */
    private int mSelYear, mSelMonth;
    private List<String> mSelectedDates = new ArrayList<>();
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClickDateListener(int year, int month, int day);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        // i from -7 to -1 builds the header and 0 to 41 the day cells. (i + 7) % 7 == 0 at i = -7,
        // 0, 7, … opens a new row every seven cells, so row is set before the first cell is added.
        for (int i = -7; i < 42; i++) {
            if ((i + 7) % 7 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            row.addView(cell, new LayoutParams(0, height, 1));
            if (i < 0) {
                // The label at index 0 sits in column 0, which showMonth uses for Sunday because
                // Calendar.SUNDAY is 1.
                cell.setText("日一二三四五六".substring(i + 7, i + 8));
            } else {
                cells[i] = cell;
                cell.setOnClickListener(this);
            }
        }
        // Sets mSelYear and mSelMonth, so month navigation has a starting point.
        setSelectCurrentDate();
    }

    /**
     * Takes a 0-based month like Calendar and writes it 1-based: month 0, day 5 gives a string
     * ending in "0105".
     */
    private static String format(int year, int month, int day) {
        return String.format(Locale.US, "%04d%02d%02d", year, month + 1, day);
    }

    private void showMonth() {
        Calendar c = Calendar.getInstance();
        // Today must be read before clear() wipes this same Calendar.
        String today = format(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        String selected = mSelectedDates.isEmpty() ? null : mSelectedDates.get(0);
        // clear() drops the current time fields, so set() yields the first of the month and
        // DAY_OF_WEEK is recomputed from it.
        c.clear();
        c.set(mSelYear, mSelMonth, 1);
        // Column of day 1, from 0 (Sunday) to 6 (Saturday).
        int first = c.get(Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            // With first = 3, cell 3 is day 1 and cells 0–2 get days -2 to 0, which fall outside
            // the month and stay blank.
            int day = i - first + 1;
            String date = day >= 1 && day <= days ? format(mSelYear, mSelMonth, day) : null;
            boolean isSelected = date != null && date.equals(selected);
            cell.setText(date == null ? "" : String.valueOf(day));
            // Blank cells also get a tag, but they are disabled, so onClick returns before reading
            // it.
            cell.setTag(day);
            // A blank cell has a null date and is disabled, as is any date that sorts before
            // today.
            cell.setEnabled(date != null && date.compareTo(today) >= 0);
            // Order matters: selected first, then disabled, then today. date is non-null by the
            // time equals runs, because null dates are disabled.
            cell.setTextColor(isSelected ? Color.WHITE : !cell.isEnabled() ? Color.LTGRAY
                    : date.equals(today) ? 0xff1e88e5 : Color.BLACK);
            cell.setBackgroundColor(isSelected ? 0xff1e88e5 : Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        if (!v.isEnabled()) {
            return;
        }
        int day = (Integer) v.getTag();
        // The selection always becomes a single date in the shown month. A new mutable list
        // replaces the old one.
        mSelectedDates = new ArrayList<>(Collections.singletonList(format(mSelYear, mSelMonth, day)));
        showMonth();
        if (mOnClickListener != null) {
            // The listener gets a 1-based month, while mSelMonth stays 0-based.
            mOnClickListener.onClickDateListener(mSelYear, mSelMonth + 1, day);
        }
    }

    public void setOnClickDate(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public List<String> getSelectedDates() {
        // A copy, so callers cannot change the selection.
        return new ArrayList<>(mSelectedDates);
    }

    /**
     * Selects the given dates ("yyyyMMdd") and shows the month of the first.
     */
    public void setSelectedDates(List<String> dates) {
        // dates must be non-empty and its first entry must start with eight digits, or
        // get/parseInt throws. showMonth highlights only the first entry.
        mSelectedDates = new ArrayList<>(dates);
        mSelYear = Integer.parseInt(dates.get(0).substring(0, 4));
        mSelMonth = Integer.parseInt(dates.get(0).substring(4, 6)) - 1;
        showMonth();
    }

    public void setSelectCurrentDate() {
        Calendar c = Calendar.getInstance();
        setSelectedDates(Collections.singletonList(
                format(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))));
    }

    public void setNextMonth() {
        addMonth(1);
    }

    public void setLastMonth() {
        addMonth(-1);
    }

    private void addMonth(int n) {
        // Works on a single month count: month 11 + 1 gives year*12 + 12, which becomes year + 1,
        // month 0. Month 0 - 1 becomes year - 1, month 11.
        int month = mSelYear * 12 + mSelMonth + n;
        mSelYear = month / 12;
        mSelMonth = month % 12;
        showMonth();
    }

    /**
     * The shown month as "yyyy-MM".
     */
    public String getDate() {
        // Reports the shown month, which can differ from the selected date after navigation.
        return String.format(Locale.US, "%04d-%02d", mSelYear, mSelMonth + 1);
    }
}
