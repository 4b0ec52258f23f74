/*
 * Drives an endlessly scrolling banner ViewPager: the page count is effectively unbounded, and
 * each page position is folded onto the banner list by modulo. ImageViews removed in destroyItem
 * are queued and reused by instantiateItem before new ones are created. Tapping a banner opens
 * StatisticsActivity with that banner.
 */
package com.taltevio.llt.worker.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.activity.StatisticsActivity;
import com.taltevio.llt.worker.model.HomeBanner;
import com.landatia.library.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<HomeBanner> datas;
    /**
     * Pool of detached ImageViews; destroyItem adds to its tail and instantiateItem takes from its
     * head.
     */
    LinkedList<ImageView> convertView = new LinkedList<>();

    public HomeViewPagerAdapter(Context context, List<HomeBanner> datas) {
        mContext = context;
        // A null or empty list is replaced by one blank HomeBanner, so the modulo in
        // instantiateItem has a non-zero divisor.
        if(Utils.isCollectionEmpty(datas)){
            this.datas = new ArrayList<>();
            this.datas.add(new HomeBanner());
        }else{
            this.datas = datas;
        }
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages make scrolling appear endless.
        return Utils.isCollectionEmpty(datas)?0:Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView iv = (ImageView) object;
        convertView.add(iv);
        container.removeView(iv);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Maps any page to a banner; for example, page 7 with 3 banners shows banner 1.
        final int index = position % datas.size();


        ImageView imageView;
        // Reuses a pooled view first; FIT_XY is set only at creation and stays on reused views.
        if (convertView.size() > 0) {
            imageView = convertView.remove(0);
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        Glide.with(mContext).load(datas.get(index).getInfo_banner()).error(R.mipmap.iv_banner).placeholder(R.mipmap.iv_banner).into(imageView);

        container.addView(imageView);
        // index is final, so the listener opens the banner this page showed when it was created.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The tapped banner is passed to StatisticsActivity under the key "incubator".
                bundle.putSerializable("incubator", datas.get(index));
                Intent intent = new Intent(mContext, StatisticsActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return imageView;
    }
}
