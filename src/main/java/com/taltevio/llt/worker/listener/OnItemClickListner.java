/*
 * Callback that reports which view was clicked and its position index.
 */
package com.taltevio.llt.worker.listener;

import android.view.View;

public interface OnItemClickListner {
    void onItemClickListner(View view, int position);
}
