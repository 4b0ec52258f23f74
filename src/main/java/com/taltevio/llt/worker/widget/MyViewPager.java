package com.taltevio.llt.worker.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Support ViewPager that can be inflated from XML.
 */
public class MyViewPager extends ViewPager {

    /**
     * Only the XML constructor exists, so this pager is built by inflation, not from code.
     */
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
