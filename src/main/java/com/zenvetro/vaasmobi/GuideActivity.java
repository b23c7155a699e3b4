/*
 * Activity that only runs BaseActivity's onCreate; it sets no layout of its own and adds no
 * behavior.
 */
package com.zenvetro.vaasmobi;

import android.os.Bundle;

import com.zenvetro.vaasmobi.core.BaseActivity;

public class GuideActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
