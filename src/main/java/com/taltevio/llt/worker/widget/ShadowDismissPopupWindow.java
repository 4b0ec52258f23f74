/*
 * Popup that shows a given view at full width and content height over a translucent dark
 * background, and closes itself when a touch on that view is released.
 */
package com.taltevio.llt.worker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class ShadowDismissPopupWindow extends PopupWindow {

    public ShadowDismissPopupWindow(Context context, final View view) {
        super(context);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = view.getHeight();

                int y = (int) event.getY();
                // Only the release counts. y is relative to the view, so a y below its height
                // means the finger lifted inside or above it; returning true consumes every event
                // that reaches the view.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
}
