/*
 * Groups the views of one name and phone entry block with its switch icon, so they can be handled
 * as one unit.
 */
package com.alsaria.order.bean;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class SynchronizeViewModel {
    public ImageView switchView;
    public EditText nameView;
    public EditText phoneView;
    public View nameTitleLayout;
    public View switchLayout;
    public TextView phoneTitleView;
}
