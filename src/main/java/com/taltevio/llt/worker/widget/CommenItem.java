/*
 * Settings-style row that inflates common_item into itself, holding two texts, two icons and
 * optional top and bottom divider lines. initView sets everything at once, and the set* helpers
 * call it with fixed divider and icon choices; the other methods change one part in place. These
 * methods only ever show and fill texts and icons; none of them hides one again.
 */
package com.taltevio.llt.worker.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.llt.worker.R;

public class CommenItem extends RelativeLayout {

    private View line_top;
    private View line_bottom;
    private ImageView right_img;
    private TextView right_text;
    private ImageView left_img;
    private TextView left_text;

    public CommenItem(Context context) {
        super(context);
        init();
    }

    public CommenItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommenItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View inflate = View.inflate(getContext(), R.layout.common_item, this);
        line_top = inflate.findViewById(R.id.line_top);
        line_bottom = inflate.findViewById(R.id.line_bottom);
        right_img = (ImageView) findViewById(R.id.imageView);
        left_img = (ImageView) findViewById(R.id.me_location_ic);
        right_text = (TextView) findViewById(R.id.textView2);
        // left_text is bound to id text_right and right_text to textView2, so the left and right
        // methods act on those views.
        left_text = (TextView) findViewById(R.id.text_right);
    }

    /**
     * Takes a colour resource id, resolved through getResources().getColor, not a raw ARGB value.
     */
    public void setLedtTextColor(int color) {
        left_text.setTextColor(getResources().getColor(color));
    }

    public void setRightTextColor(int color) {
        right_text.setTextColor(getResources().getColor(color));
    }

    /**
     * The divider lines are always set from the flags. An empty text or an image id of 0 leaves
     * that child as it was, so a reused row keeps its earlier text or icon.
     */
    public void initView(boolean isTop, boolean isBottom, String leftText, String rightText, int img_left, int img_right) {
        line_top.setVisibility(isTop ? VISIBLE : GONE);
        line_bottom.setVisibility(isBottom ? VISIBLE : GONE);

        if (!TextUtils.isEmpty(leftText)) {
            left_text.setVisibility(TextUtils.isEmpty(leftText) ? INVISIBLE : VISIBLE);
            left_text.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            right_text.setVisibility(TextUtils.isEmpty(rightText) ? INVISIBLE : VISIBLE);
            right_text.setText(rightText);
        }

        if (img_left != 0) {
            left_img.setVisibility(img_left != 0 ? VISIBLE : GONE);
            left_img.setImageResource(img_left);
        }

        if (img_right != 0) {
            right_img.setVisibility(img_right != 0 ? VISIBLE : GONE);
            right_img.setImageResource(img_right);
        }
    }

    /**
     * 书写左右两边文字
     */
    public void setRightAndLeftText(String leftText, String rightText) {
        // Bottom divider only, no left icon, and the next arrow as the right icon.
        initView(false, true, leftText, rightText, 0, R.mipmap.next);
    }

    /**
     * 书写左右两边文字
     */
    public void setOnlyText(String leftText, String rightText) {
        // Same layout, but neither icon is changed, so any icon set earlier stays.
        initView(false, true, leftText, rightText, 0, 0);
    }


    /**
     * 书写右边文字
     */
    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            right_text.setVisibility(TextUtils.isEmpty(rightText) ? INVISIBLE : VISIBLE);
            right_text.setText(rightText);
        }
    }

    /**
     * 判断右边文字是否为空
     */
    public boolean isEmptyRightText() {
        // Counts a hidden view or whitespace-only text as empty; for example, "  " gives true.
        if (right_text.getVisibility() != VISIBLE || TextUtils.isEmpty(right_text.getText().toString().trim())) {
            return true;
        }
        return false;
    }

    /**
     * 显示右边图片
     */
    public void setRightImg(int img_right) {
        if (img_right != 0) {
            right_img.setVisibility(VISIBLE);
            right_img.setImageResource(img_right);
        }
    }
}
