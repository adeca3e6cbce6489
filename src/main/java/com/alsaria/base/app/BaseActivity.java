/*
 * AppCompatActivity base that only forwards onCreate to its superclass and adds nothing else.
 */
package com.alsaria.base.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
