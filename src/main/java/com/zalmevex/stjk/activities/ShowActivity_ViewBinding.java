/*
 * Binds ShowActivity's title TextView and WebView and forwards clicks on the back view to
 * onClick(View), which finishes the activity. unbind() runs once: it clears both fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of ShowActivity to views in its layout.
 */
public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;

  private View showBackView;

  @UiThread
  public ShowActivity_ViewBinding(ShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowActivity_ViewBinding(final ShowActivity target, View source) {
    this.target = target;

    View view;
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.show_title, "field 'showTitle'", TextView.class);
    // Throws at bind time if show_web is not a WebView, before initView tries to configure it.
    target.showWeb = Utils.findRequiredViewAsType(source, R.id.show_web, "field 'showWeb'", WebView.class);
    view = Utils.findRequiredView(source, R.id.show_back, "method 'onClick'");
    showBackView = view;
    // Debounced, so repeated fast taps on back normally call onClick only once.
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
    ShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showTitle = null;
    target.showWeb = null;

    // Detaching the listener drops its captured reference to the activity.
    showBackView.setOnClickListener(null);
    showBackView = null;
  }
}
