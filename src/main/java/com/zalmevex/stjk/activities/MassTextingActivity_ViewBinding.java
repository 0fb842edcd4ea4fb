/*
 * Binds five views from the layout into MassTextingActivity's fields and sends clicks on the back,
 * preview and recharge views to its one onClick(View), which must tell them apart by the clicked
 * view. The one-argument constructor searches under the window's decor view, so the activity's
 * content view has to be set before binding. unbind() undoes all of this exactly once: it nulls
 * the activity's fields, takes the three listeners off and drops its own view references, and a
 * second call throws.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of MassTextingActivity to views in its layout.
 */
public class MassTextingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(); it is null afterwards, and that null is how a repeated
   * unbind() is detected.
   */
  private MassTextingActivity target;

  /**
   * The clickable views have no field in the activity, so they are kept here only for unbind() to
   * remove their listeners.
   */
  private View massTextingBackView;
  private View massTextingPreviewView;
  private View massTextingRechargeView;

  @UiThread
  public MassTextingActivity_ViewBinding(MassTextingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MassTextingActivity_ViewBinding(final MassTextingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is not of the given class; the quoted
    // text names the field in that error.
    target.massTextingPhone = Utils.findRequiredViewAsType(source, R.id.mass_texting_phone, "field 'massTextingPhone'", EditText.class);
    target.massTextingPhoneNum = Utils.findRequiredViewAsType(source, R.id.mass_texting_phone_num, "field 'massTextingPhoneNum'", TextView.class);
    target.massTextingContent = Utils.findRequiredViewAsType(source, R.id.mass_texting_content, "field 'massTextingContent'", EditText.class);
    target.massTextingContentNum = Utils.findRequiredViewAsType(source, R.id.mass_texting_content_num, "field 'massTextingContentNum'", TextView.class);
    target.massTextingTip = Utils.findRequiredViewAsType(source, R.id.mass_texting_tip, "field 'massTextingTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mass_texting_back, "method 'onClick'");
    massTextingBackView = view;
    // The debouncing listener ignores further clicks until it resets on the main thread, so a
    // quick double tap normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mass_texting_preview, "method 'onClick'");
    massTextingPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mass_texting_recharge, "method 'onClick'");
    massTextingRechargeView = view;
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
    MassTextingActivity target = this.target;
    // Because target is cleared on the first call, a second unbind() fails here before touching
    // any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.massTextingPhone = null;
    target.massTextingPhoneNum = null;
    target.massTextingContent = null;
    target.massTextingContentNum = null;
    target.massTextingTip = null;

    // Each listener is removed before its reference is dropped, so the view no longer holds an
    // anonymous listener that captures the activity.
    massTextingBackView.setOnClickListener(null);
    massTextingBackView = null;
    massTextingPreviewView.setOnClickListener(null);
    massTextingPreviewView = null;
    massTextingRechargeView.setOnClickListener(null);
    massTextingRechargeView = null;
  }
}
