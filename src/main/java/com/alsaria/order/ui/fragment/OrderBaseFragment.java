/*
 * A base fragment that installs a custom toolbar as the host activity's action bar and can reveal
 * its back and more icons. initToolbar must run before either reveal method, because they use the
 * stored toolbar and return null without it.
 */
package com.alsaria.order.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.order.R;

public class OrderBaseFragment extends Fragment {
    private Toolbar toolbar;
    private int count;

    /**
     * The cast requires the host activity to be an AppCompatActivity.
     */
    protected void setSupportActionBar(Toolbar toolbar){
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    /**
     * Sets the title text, stores the toolbar for the icon methods, then installs it as the action
     * bar.
     */
    public void initToolbar(Toolbar toolbar, String title ) {
        ((TextView) toolbar.findViewById(R.id.tool_title)).setText(title);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    private View.OnClickListener backListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        };
    }

    public ImageView setBackIconVisible() {
        if(toolbar != null){
            ImageView imageView = (ImageView) toolbar.findViewById(R.id.back_icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(backListener());
            return imageView;
        }
        return null;
    }


    /**
     * Only shows the icon; the caller attaches any click handler to the returned view.
     */
    public ImageView setMoreIconVisible() {
        if(toolbar != null){
            ImageView more = (ImageView) toolbar.findViewById(R.id.more_icon);
            more.setVisibility(View.VISIBLE);
            return more;
        }
        return null;
    }

    public View.OnClickListener moreListener(){
        return null;
    }


}
