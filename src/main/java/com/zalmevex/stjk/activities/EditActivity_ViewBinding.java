/*
 * Binds the title TextView and the name, address and phone EditTexts of EditActivity, and forwards
 * clicks on the back and keep views to its onClick. Lookups are required and typed, so the layout
 * must contain each id with the matching widget class before construction. unbind nulls the four
 * fields, removes both listeners and throws on a second call.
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
 * Wires the annotated fields and click handlers of EditActivity to views in its layout.
 */
public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  private View editBackView;
  private View editKeepView;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    // The field is editAddress but the id is edit_addrss; the description string names the field,
    // so a missing-view error reports editAddress.
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_addrss, "field 'editAddress'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_back, "method 'onClick'");
    editBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The keep view's clicks go through the same debouncing as back, so rapid repeated taps on it
    // reach onClick only once until the listener is re-enabled.
    view = Utils.findRequiredView(source, R.id.edit_keep, "method 'onClick'");
    editKeepView = view;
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
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTitle = null;
    target.editName = null;
    target.editAddress = null;
    target.editPhone = null;

    editBackView.setOnClickListener(null);
    editBackView = null;
    editKeepView.setOnClickListener(null);
    editKeepView = null;
  }
}
