/*
 * onCreate fixes the order subclasses rely on: it sets the layout from getResourceId, binds with
 * ButterKnife, and then calls initView, so @BindView fields are ready inside initView.
 */
package com.zalmevex.stjk.basics;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 所有界面的基类：设置布局、绑定控件后调用 initView
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId());
        ButterKnife.bind(this);
        initView();
    }

    protected abstract int getResourceId();

    protected void initView() {
    }
}
