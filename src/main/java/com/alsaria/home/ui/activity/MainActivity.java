/*
 * Home screen with three bottom tabs that swap fragments in one container: a web page fragment
 * obtained through Archmage, the order list, and the mine page. initFragment hides the current
 * fragment, then adds a tab's fragment on first use or shows it again later, tagging them "tab1"
 * to "tab3" so they can be found after recreation. Creation also starts the version check, back
 * needs two presses within two seconds to quit, and new intents pick the tab to show.
 */
package com.alsaria.home.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.archmage.Archmage;
import com.alsaria.base.util.SharedPreferencesHelper;
import com.alsaria.home.R;
import com.alsaria.home.presenter.HomePresenter;
import com.alsaria.home.ui.fragment.MineFragment;
import com.alsaria.http.BaseAPI;
import com.alsaria.order.ui.fragment.MineOrderListFragment;

public class MainActivity extends HomeBaseActivity {

    /**
     * Page the first tab loads, under BaseAPI.URL_H5.
     */
    private static final String homeUrl = BaseAPI.URL_H5 + "/webapp/B2B/homePage/#/";

    /**
     * Icon of the active tab; tabListener compares against it to ignore taps on that tab.
     */
    private ImageView currentTab;
    /**
     * Fragment now shown; initFragment hides it before showing the next one, so one tab is visible
     * at a time.
     */
    private BaseFragment currentFragment;
    private ImageView[] tabivs;
    private BaseFragment indextFragment;
    private MineOrderListFragment mineOrderListFragment;
    private MineFragment mineFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * True for two seconds after the first back press.
     */
    private boolean isExit;

    private HomePresenter homePresenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initView();
        if (savedInstanceState != null) {
            // Tab fragments kept by the fragment manager are reused and hidden before the first tab is shown.
            fragmentManager = getSupportFragmentManager();
            indextFragment = (BaseFragment) fragmentManager.findFragmentByTag("tab1");
            mineOrderListFragment = (MineOrderListFragment) fragmentManager.findFragmentByTag("tab2");
            mineFragment = (MineFragment) fragmentManager.findFragmentByTag("tab3");
            FragmentTransaction restoreTransaction = fragmentManager.beginTransaction();
            if (indextFragment != null) {
                restoreTransaction.hide(indextFragment);
            }
            if (mineOrderListFragment != null) {
                restoreTransaction.hide(mineOrderListFragment);
            }
            if (mineFragment != null) {
                restoreTransaction.hide(mineFragment);
            }
            restoreTransaction.commit();
        }
        // Passing tabivs[0] means the first tab is shown after every creation, even when another
        // tab was visible before recreation.
        initFragment(tabivs[0]);
        /**
         *  进行升级检查
         * */
        homePresenter = new HomePresenter(this);
        homePresenter.checkNewVersion();

    }


    private void initView() {
        // Array order fixes the tab order: index 0 is the web page, 1 the order list, 2 the mine
        // page; all three share tabListener.
        tabivs = new ImageView[3];
        tabivs[0] = (ImageView) findViewById(R.id.tab_iv_1);
        tabivs[1] = (ImageView) findViewById(R.id.tab_iv_2);
        tabivs[2] = (ImageView) findViewById(R.id.tab_iv_3);
        tabivs[0].setOnClickListener(tabListener);
        tabivs[1].setOnClickListener(tabListener);
        tabivs[2].setOnClickListener(tabListener);
    }


    private void initFragment(ImageView tiv) {
        if (tiv == null) {
            return;
        }
        currentTab = tiv;
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }

        // Tabs are matched by view identity against tabivs, so only the three stored icons choose
        // a branch.
        if (tiv == tabivs[0]) {
            setSelected(tabivs[0].getId());
            SharedPreferencesHelper.saveBoolean(MainActivity.this, "from_order_fill_only", true);
            if (indextFragment == null) {
                // The web fragment is created by the Archmage router from a path, not constructed
                // here; its arguments give it homeUrl and hide its action bar.
                indextFragment = (BaseFragment) Archmage.dispatch("hybrid/getLvmmWebFragment");
                Bundle bundle = new Bundle();
                bundle.putString("url", homeUrl);
                bundle.putBoolean("isShowActionBar", false);
                indextFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.contentLayout, indextFragment, "tab1");
            } else {
                indextFragment = (BaseFragment) fragmentManager.findFragmentByTag("tab1");
                fragmentTransaction.show(indextFragment);
            }

            currentFragment = indextFragment;

        } else if (tiv == tabivs[1]) {
            setSelected(tabivs[1].getId());
            Bundle bundle = new Bundle();
            // These arguments reach the order list only when it is first created; a reused
            // instance keeps its earlier ones.
            bundle.putBoolean("can_back_flag", false);
            if (mineOrderListFragment == null) {
                mineOrderListFragment = new MineOrderListFragment();
                mineOrderListFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.contentLayout, mineOrderListFragment, "tab2");
            } else if (currentFragment != null) {
                mineOrderListFragment = (MineOrderListFragment) fragmentManager.findFragmentByTag("tab2");
                fragmentTransaction.show(mineOrderListFragment);
            }

            currentFragment = mineOrderListFragment;
        } else if (tiv == tabivs[2]) {
            setSelected(tabivs[2].getId());
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                fragmentTransaction.add(R.id.contentLayout, mineFragment, "tab3");
            } else if (currentFragment != null) {
                mineFragment = (MineFragment) fragmentManager.findFragmentByTag("tab3");
                fragmentTransaction.show(mineFragment);
            }
            currentFragment = mineFragment;
        }
        fragmentTransaction.commit();

    }

    /**
     * Marks only the icon whose id equals selectedViewId, e.g. tab 2's id leaves tabs 1 and 3
     * unselected.
     */
    private void setSelected(final int selectedViewId) {
        for (int i = 0; i < tabivs.length; i++) {
            tabivs[i].setSelected(selectedViewId == tabivs[i].getId());
        }
    }

    private View.OnClickListener tabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap on the active tab returns early, so its fragment is not hidden and shown
            // again.
            if (currentTab.getId() == v.getId()) {
                return;
            }
            initFragment((ImageView) v);
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the web tab the fragment gets the key first; if it consumes it, the activity does
        // nothing more.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (currentFragment == indextFragment) {
                if (indextFragment.onKeyDown(keyCode, event)) {
                    return true;
                }
            }

            // First press shows a toast and posts message 0 after 2000 ms, and mHandler then
            // resets isExit; a second press inside that window finishes the activity and ends the
            // process with System.exit(0).
            if (!isExit) {
                isExit = true;
                Toast.makeText(getApplicationContext(), "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5206\u9500\u5e73\u53f0", Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(0, 2000);
            } else {
                finish();
                System.exit(0);
            }

            // Back is always consumed; any other key returns false without calling super.
            return true;
        }
        return false;

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getBundleExtra("bundle");
        // fromTab2, set by NavigationHomeUtil.intentToMain, selects the order list tab, otherwise
        // the first tab; unlike a tap, this runs even when that tab is already current.
        boolean fromTab2 = bundle.getBoolean("fromTab2", false);
        if (fromTab2) {
            initFragment(tabivs[1]);
        } else {
            initFragment(tabivs[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order rows start detail and pay screens from this activity; the list reloads on return.
        if (mineOrderListFragment != null) {
            mineOrderListFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
