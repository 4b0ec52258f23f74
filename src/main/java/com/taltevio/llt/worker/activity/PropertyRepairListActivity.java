/*
 * Shows two repair-request lists as tabs on one swipeable pager, company-house repairs first and
 * common-area repairs second, under the title set in initialize. findView builds both fragments
 * and gives them, with their tab titles, to the pager adapter, then links the tab strip to the
 * pager and styles it. The fragments are kept in fields so that onRestart, which Android calls
 * when the stopped activity comes back, can reload both lists.
 */
package com.taltevio.llt.worker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.gxz.PagerSlidingTabStrip;
import com.taltevio.llt.worker.R;
import com.taltevio.llt.worker.adapter.MyFrPagerAdapter;
import com.taltevio.llt.worker.fragment.CommonAreaFragment;
import com.taltevio.llt.worker.fragment.CompanyHouseFragment;
import com.taltevio.llt.worker.widget.MyViewPager;
import com.landatia.library.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 物业报修
 */
public class PropertyRepairListActivity extends BaseActivity {

    private TextView tv_title;
    private PagerSlidingTabStrip tabs;
    private MyViewPager pager;
    private CommonAreaFragment commonAreaFragment;
    private CompanyHouseFragment companyHouseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_property_repair_listxml);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (MyViewPager) findViewById(R.id.pager);

        // Titles are added in the same order as the fragments below: index 0 is company houses and
        // index 1 is common areas, and the two orders must stay matched.
        ArrayList<String> titles = new ArrayList<>();
        titles.add("企业房屋报修");
        titles.add("公共区域报修");

        ArrayList<Fragment> list = new ArrayList<>();

        commonAreaFragment = new CommonAreaFragment();
        companyHouseFragment = new CompanyHouseFragment();

        list.add(companyHouseFragment);
        list.add(commonAreaFragment);

        pager.setAdapter(new MyFrPagerAdapter(getSupportFragmentManager(),
                titles, list));
        // The strip is linked only after the pager has its adapter, since the strip builds its
        // tabs from that adapter.
        tabs.setViewPager(pager);

        pager.setCurrentItem(0);

        // Tabs stretch across the strip's width, and selected and unselected text are both white,
        // so the yellow indicator alone marks the current tab.
        tabs.setShouldExpand(true);
        tabs.setDividerColor(getResources().getColor(
                R.color.color_text_blue));
        tabs.setDividerPaddingTopBottom(12);
        tabs.setUnderlineHeight(1);
        tabs.setUnderlineColor(getResources().getColor(
                R.color.color_text_blue));
        tabs.setIndicatorHeight(4);

        tabs.setIndicatorColor(getResources().getColor(R.color.material_yellow));

        tabs.setTextSize(16);
        tabs.setSelectedTextColor(getResources().getColor(R.color.white));
        tabs.setTextColor(getResources().getColor(R.color.white));
        tabs.setTabPaddingLeftRight(24);
        tabs.setTabBackground(R.drawable.background_tab);
        tabs.setFadeEnabled(false);
        tabs.setZoomMax(0.3f);
        tabs.setSmoothScrollWhenClickTab(true);
    }

    @Override
    protected void initialize() {
        tv_title.setText("物业报修");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each guard skips a fragment that has not been created yet; otherwise the fragment's
        // refresh-layout callback is called directly, which reloads its list without a pull
        // gesture.
        if (companyHouseFragment != null) {
            companyHouseFragment.refresh.getCallBack().onRefresh();
        }
        if (commonAreaFragment != null) {
            commonAreaFragment.refresh.getCallBack().onRefresh();
        }
    }

}
