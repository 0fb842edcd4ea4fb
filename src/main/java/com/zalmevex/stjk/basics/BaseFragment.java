/*
 * Inflates getLayoutResId(), binds @BindView fields against that root and then calls
 * initView(root), so subclasses can use their bound fields there.
 */
package com.zalmevex.stjk.basics;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 所有碎片的基类：加载布局、绑定控件后调用 initView
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        View root = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, root);
        initView(root);
        return root;
    }

    public abstract int getLayoutResId();

    public void initView(View root) {
    }
}
