/*
 * Binds two TextViews of AboutActivity and routes clicks on about_back and about_updata to its
 * onClick, keeping the clicked views so unbind can detach their listeners. Construction must run
 * after the layout is inflated, because every lookup is required and throws when the id is missing
 * or has the wrong type. unbind clears the activity fields, removes both listeners and rejects a
 * second call.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of AboutActivity to views in its layout.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View aboutBackView;
  private View aboutUpdataView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);
    target.aboutLable = Utils.findRequiredViewAsType(source, R.id.about_lable, "field 'aboutLable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.about_back, "method 'onClick'");
    aboutBackView = view;
    // The debouncing listener drops a click that arrives before the previous accepted click has
    // been re-enabled on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_updata, "method 'onClick'");
    aboutUpdataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutVersion = null;
    target.aboutLable = null;

    aboutBackView.setOnClickListener(null);
    aboutBackView = null;
    aboutUpdataView.setOnClickListener(null);
    aboutUpdataView = null;
  }
}
