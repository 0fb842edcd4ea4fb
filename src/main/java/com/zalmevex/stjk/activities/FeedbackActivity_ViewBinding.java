/*
 * Binds the title and content EditTexts of FeedbackActivity and forwards clicks on the back and
 * confirm views to its onClick. Both inputs are required EditTexts, so a layout lacking either id,
 * or using another widget type for it, makes construction throw. unbind clears the two fields and
 * both listeners and must be called only once.
 */
package com.zalmevex.stjk.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of FeedbackActivity to views in its layout.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View feedbackBackView;
  private View feedbackConfirmView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.feedbackTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'feedbackTitle'", EditText.class);
    target.feedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'feedbackContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_back, "method 'onClick'");
    feedbackBackView = view;
    // Wrapping onClick in a debouncing listener means a quick second tap on confirm is dropped
    // instead of reaching onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_confirm, "method 'onClick'");
    feedbackConfirmView = view;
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
    // The local copy keeps access to the activity after this.target is nulled, and the nulled
    // field is what makes a second unbind throw.
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.feedbackTitle = null;
    target.feedbackContent = null;

    feedbackBackView.setOnClickListener(null);
    feedbackBackView = null;
    feedbackConfirmView.setOnClickListener(null);
    feedbackConfirmView = null;
  }
}
