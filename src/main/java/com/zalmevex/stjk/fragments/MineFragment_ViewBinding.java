/*
 * Connects a MineFragment to the views of its inflated layout. The constructor looks up every
 * bound id and writes the views the fragment keeps into its fields. It gives eleven clickable
 * views a debouncing listener that passes the tapped view to target.onClick, which must tell them
 * apart by id. unbind reverses this exactly once: it clears the fragment's fields and those
 * listeners and drops the target. A second call throws.
 */
package com.zalmevex.stjk.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmevex.stjk.R;

/**
 * Wires the annotated fields and click handlers of MineFragment to views in its layout.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind checks it to refuse a second call.
   */
  private MineFragment target;

  /**
   * One reference per clickable view, kept so unbind can remove each listener. Three of these
   * views are also fragment fields (login, password and feedback). The other eight exist only
   * here, so these references are how unbind reaches them.
   */
  private View mineLoginView;
  private View minePwdView;
  private View mineFeedbackView;
  private View mineAboutView;
  private View mineAgreementView;
  private View mineSmsView;
  private View minePrivacyView;
  private View mineOpenvipView;
  private View mineQuitView;
  private View mineCancellationView;
  private View mineExchangeView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView. A layout
    // change that breaks this therefore shows up at bind time rather than at first use.
    target.mineHead = Utils.findRequiredViewAsType(source, R.id.mine_head, "field 'mineHead'", ImageView.class);
    // A view that is both a field and a click target is fetched once, untyped, for the listener.
    // castView then checks that it is a RelativeLayout before storing it in the field.
    view = Utils.findRequiredView(source, R.id.mine_login, "field 'mineLogin' and method 'onClick'");
    target.mineLogin = Utils.castView(view, R.id.mine_login, "field 'mineLogin'", RelativeLayout.class);
    mineLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views are display-only: they are fields with no listener, so unbind only nulls them.
    target.minePhone = Utils.findRequiredViewAsType(source, R.id.mine_phone, "field 'minePhone'", TextView.class);
    target.mineIsShow = Utils.findRequiredViewAsType(source, R.id.mine_is_show, "field 'mineIsShow'", LinearLayout.class);
    target.mineIsvip = Utils.findRequiredViewAsType(source, R.id.mine_isvip, "field 'mineIsvip'", TextView.class);
    // mineLable keeps its spelling because it must match the fragment's field name exactly.
    target.mineLable = Utils.findRequiredViewAsType(source, R.id.mine_lable, "field 'mineLable'", TextView.class);
    target.mineVipTime = Utils.findRequiredViewAsType(source, R.id.mine_vip_time, "field 'mineVipTime'", TextView.class);
    target.mineVipDesc = Utils.findRequiredViewAsType(source, R.id.mine_vip_desc, "field 'mineVipDesc'", TextView.class);
    target.mineVipIcon = Utils.findRequiredViewAsType(source, R.id.mine_vip_icon, "field 'mineVipIcon'", ImageView.class);
    target.mineSmsNum = Utils.findRequiredViewAsType(source, R.id.mine_sms_num, "field 'mineSmsNum'", TextView.class);
    target.mineSmsShow = Utils.findRequiredViewAsType(source, R.id.mine_sms_show, "field 'mineSmsShow'", LinearLayout.class);
    // minePwd is cast to LinearLayout while mineLogin is a RelativeLayout. Changing either
    // container type in the layout means changing the class passed to castView here.
    view = Utils.findRequiredView(source, R.id.mine_pwd, "field 'minePwd' and method 'onClick'");
    target.minePwd = Utils.castView(view, R.id.mine_pwd, "field 'minePwd'", LinearLayout.class);
    minePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_feedback, "field 'mineFeedback' and method 'onClick'");
    target.mineFeedback = Utils.castView(view, R.id.mine_feedback, "field 'mineFeedback'", LinearLayout.class);
    mineFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are bound for clicks only and set no fragment field.
    view = Utils.findRequiredView(source, R.id.mine_about, "method 'onClick'");
    mineAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_agreement, "method 'onClick'");
    mineAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_sms, "method 'onClick'");
    mineSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_privacy, "method 'onClick'");
    minePrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_openvip, "method 'onClick'");
    mineOpenvipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_quit, "method 'onClick'");
    mineQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_cancellation, "method 'onClick'");
    mineCancellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last binding. If mine_exchange is missing from the layout, this throws after all the
    // earlier fields have already been set.
    view = Utils.findRequiredView(source, R.id.mine_exchange, "method 'onClick'");
    mineExchangeView = view;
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
    MineFragment target = this.target;
    // Throws on a second call instead of calling setOnClickListener on references that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the thirteen fragment fields are cleared here. The eight click-only views were never
    // given to the fragment.
    target.mineHead = null;
    target.mineLogin = null;
    target.minePhone = null;
    target.mineIsShow = null;
    target.mineIsvip = null;
    target.mineLable = null;
    target.mineVipTime = null;
    target.mineVipDesc = null;
    target.mineVipIcon = null;
    target.mineSmsNum = null;
    target.mineSmsShow = null;
    target.minePwd = null;
    target.mineFeedback = null;

    // Removing the listeners drops the anonymous classes that hold target, so the view tree no
    // longer reaches the fragment.
    mineLoginView.setOnClickListener(null);
    mineLoginView = null;
    minePwdView.setOnClickListener(null);
    minePwdView = null;
    mineFeedbackView.setOnClickListener(null);
    mineFeedbackView = null;
    mineAboutView.setOnClickListener(null);
    mineAboutView = null;
    mineAgreementView.setOnClickListener(null);
    mineAgreementView = null;
    mineSmsView.setOnClickListener(null);
    mineSmsView = null;
    minePrivacyView.setOnClickListener(null);
    minePrivacyView = null;
    mineOpenvipView.setOnClickListener(null);
    mineOpenvipView = null;
    mineQuitView.setOnClickListener(null);
    mineQuitView = null;
    mineCancellationView.setOnClickListener(null);
    mineCancellationView = null;
    mineExchangeView.setOnClickListener(null);
    mineExchangeView = null;
  }
}
