/*
 * Two-column detail row that inflates item_details into itself, with a left label, a right value
 * and optional top and bottom lines. initView fills the row, and the other methods adjust the
 * right text.
 */
package com.taltevio.llt.worker.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;

public class DetailsItem extends RelativeLayout {

    private ImageView line_bottom;
    private ImageView line_top;
    private TextView text_left;
    private TextView text_right;

    public DetailsItem(Context context) {
        super(context);
        init();
    }

    public DetailsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        View inflate = View.inflate(getContext(), R.layout.item_details, this);
        text_left = (TextView) inflate.findViewById(R.id.text_left);
        text_right = (TextView) inflate.findViewById(R.id.text_right);
        line_top = (ImageView) inflate.findViewById(R.id.line_top);
        line_bottom = (ImageView) inflate.findViewById(R.id.line_bottom);
    }

    /**
     * The lines follow the flags on every call. An empty text leaves its TextView untouched;
     * otherwise the view is made visible and filled.
     */
    public void initView(boolean isTop,boolean isBottom,String leftText,String rightText){
        line_top.setVisibility(isTop ? VISIBLE : GONE);
        line_bottom.setVisibility(isBottom ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(leftText)) {
            text_left.setVisibility(VISIBLE);
            text_left.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            text_right.setVisibility(VISIBLE);
            text_right.setText(rightText);
        }
    }

    /**
     * Shows only the bottom line and hides the top one.
     */
    public void onlyBottomAndText(String leftText,String rightText){
        initView(false,true,leftText,rightText);
    }

    /**
     * 设置右边text 字体颜色
     * @param color
     */
    public void setRightTextColor(int color){
        // Takes an ARGB colour value directly, unlike CommenItem's setters, which expect a colour
        // resource id.
        text_right.setTextColor(color);
    }

    /**
     * 设置右边字体加粗
     */
    public void setRightTextBoldFont(){
        // Switches to the default typeface in bold, so any custom font already on the view is
        // replaced.
        text_right.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
