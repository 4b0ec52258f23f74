// Stands in for the com.gxz PagerSlidingTabStrip library: a tab strip over a ViewPager's page titles.
package com.gxz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One TextView tab per page title; a tap selects its page; the selected tab is coloured and underlined. */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint();
    private ViewPager pager;
    private int indicatorColor = 0xff666666, underlineColor = 0x1a000000, dividerColor = 0x1a000000;
    private int textColor = 0xff666666, selectedTextColor = 0xff666666, tabBackground;
    private int indicatorHeight = 3, underlineHeight = 1, dividerPadding = 12, tabPadding = 24, textSize = 14;
    private boolean shouldExpand, fadeEnabled, smoothScroll;
    private float zoomMax;

    /**
     * This stub reads no custom attributes from attrs, so styling comes only from the setters. The
     * library reads its styling attributes from XML.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position, smoothScroll);
                }
            });
            tabsContainer.addView(tab);
        }
        updateTabs();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = pager != null && i == pager.getCurrentItem();
            tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(dp(tabPadding), 0, dp(tabPadding), 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? textSize * (1 + zoomMax) : textSize);
            tab.setTextColor(selected ? selectedTextColor : textColor);
            tab.setAlpha(selected || !fadeEnabled ? 1f : 0.6f);
            tab.setSelected(selected);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - dp(underlineHeight), tabsContainer.getWidth(), height, paint);
        View tab = tabsContainer.getChildAt(pager.getCurrentItem());
        paint.setColor(indicatorColor);
        // This stub draws the indicator under the current item only. The library slides the
        // indicator between tabs with the pager's scroll offset.
        canvas.drawRect(tab.getLeft(), height - dp(indicatorHeight), tab.getRight(), height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            int x = tabsContainer.getChildAt(i).getRight();
            canvas.drawLine(x, dp(dividerPadding), x, height - dp(dividerPadding), paint);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabs();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPaddingTopBottom(int dp) {
        dividerPadding = dp;
        invalidate();
    }

    public void setUnderlineHeight(int dp) {
        underlineHeight = dp;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        underlineColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int dp) {
        indicatorHeight = dp;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextSize(int sp) {
        textSize = sp;
        updateTabs();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        updateTabs();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTabPaddingLeftRight(int dp) {
        tabPadding = dp;
        updateTabs();
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabs();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        updateTabs();
    }

    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
        updateTabs();
    }

    public void setSmoothScrollWhenClickTab(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }
}
