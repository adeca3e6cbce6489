/*
 * Base fragment that installs a custom Toolbar as the host activity's action bar and shows its
 * optional back and more icons. The host activity must be an AppCompatActivity, because each
 * action-bar helper casts getActivity() to that type. initToolbar must run before the icon
 * setters, since they act only on the stored toolbar.
 */
package com.alsaria.home.ui.fragment;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alsaria.base.app.BaseFragment;
import com.alsaria.home.R;

/**
 * 父类Fragment
 */
public class HomeBaseFragment extends BaseFragment {

    private Toolbar toolbar;

    /**
     * Returns the support action bar of the host activity; a host that is not an AppCompatActivity
     * throws ClassCastException here.
     */
    protected ActionBar getActionBar(){
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    protected void setSupportActionBar(Toolbar toolbar) {
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Writes the title into the toolbar's tool_title view, keeps the toolbar for the icon setters,
     * then makes it the activity's action bar.
     */
    public void initToolbar(Toolbar toolbar, String title) {
        ((TextView)toolbar.findViewById(R.id.tool_title)).setText(title);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    private View.OnClickListener backListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        };
    }

    /**
     * Does nothing until initToolbar has stored a toolbar, so the icon stays in its layout
     * visibility.
     */
    public void setBackIconVisible(){
        if(toolbar != null){
            View back = toolbar.findViewById(R.id.back_icon);
            back.setVisibility(View.VISIBLE);
        }
    }

    public void setMoreIconVisible(){
        if(toolbar != null){
            View back = toolbar.findViewById(R.id.more_icon);
            back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null here; callers get no more-icon listener from this class.
     */
    public View.OnClickListener moreListener() {
        return null;
    }


}
