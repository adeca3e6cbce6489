/*
 * Base activity for home screens that installs a toolbar as the support action bar, writes its
 * title, and can reveal the toolbar's back and more icons.
 */
package com.alsaria.home.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.app.BaseActivity;
import com.alsaria.home.R;

public class HomeBaseActivity extends BaseActivity {
    private Toolbar toolbar;

    public void initToolbar(Toolbar toolbar, String title) {
        TextView textTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        textTitle.setText(title);
        // Kept so the icon setters below can reach the toolbar's views; before initToolbar runs
        // they do nothing.
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    /**
     * Builds a listener that finishes the activity; nothing in this class attaches it to a view.
     */
    private View.OnClickListener backListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }


    /**
     * 设置返回键可见
     */
    public void setBackIconVisible() {
        if (toolbar != null) {
            View backIcon = toolbar.findViewById(R.id.back_icon);
            backIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置更多键可见
     */
    public void setMoreIconVisible() {
        if (toolbar != null) {
            View moreIcon = toolbar.findViewById(R.id.more_icon);
            moreIcon.setVisibility(View.VISIBLE);
        }
    }


    public View.OnClickListener moreListener() {
        return null;
    }

}
