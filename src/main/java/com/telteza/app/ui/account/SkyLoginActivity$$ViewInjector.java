/*
 * Binds each @InjectView field of SkyLoginActivity to its view in the layout, and clears those
 * fields again. inject runs once the activity's content view is set, and reset sets every field
 * back to null. Both methods cover the same 18 fields, so a field added to the activity has to be
 * added to both.
 */
package com.telteza.app.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.telteza.app.R;

public class SkyLoginActivity$$ViewInjector<T extends SkyLoginActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up by id in source. findRequiredView fails with the given description if
   * the id is absent, and castView fails if the view is not of the field's type. The quoted name
   * is the activity field, not the id. For example, R.id.invite_code fills codeTv, so an error
   * message names the field that could not be filled.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_image, "field 'bgImage'");
    target.bgImage = finder.castView(view, R.id.bg_image, "field 'bgImage'");
    view = finder.findRequiredView(source, R.id.login_area, "field 'loginArea'");
    // loginArea is declared as a plain View, so the found view is assigned directly with no cast.
    target.loginArea = view;
    view = finder.findRequiredView(source, R.id.login_area1, "field 'loginArea1'");
    target.loginArea1 = finder.castView(view, R.id.login_area1, "field 'loginArea1'");
    view = finder.findRequiredView(source, R.id.login_area2, "field 'loginArea2'");
    target.loginArea2 = finder.castView(view, R.id.login_area2, "field 'loginArea2'");
    view = finder.findRequiredView(source, R.id.new_wechat_login, "field 'wechatLogin'");
    target.wechatLogin = finder.castView(view, R.id.new_wechat_login, "field 'wechatLogin'");
    view = finder.findRequiredView(source, R.id.new_qq_login, "field 'qqLogin'");
    target.qqLogin = finder.castView(view, R.id.new_qq_login, "field 'qqLogin'");
    view = finder.findRequiredView(source, R.id.new_sina_login, "field 'sinaLogin'");
    target.sinaLogin = finder.castView(view, R.id.new_sina_login, "field 'sinaLogin'");
    view = finder.findRequiredView(source, R.id.new_phone_login, "field 'phoneLogin'");
    target.phoneLogin = finder.castView(view, R.id.new_phone_login, "field 'phoneLogin'");
    view = finder.findRequiredView(source, R.id.login_btn1, "field 'loginBtn1'");
    target.loginBtn1 = finder.castView(view, R.id.login_btn1, "field 'loginBtn1'");
    view = finder.findRequiredView(source, R.id.login_btn2, "field 'loginBtn2'");
    target.loginBtn2 = finder.castView(view, R.id.login_btn2, "field 'loginBtn2'");
    view = finder.findRequiredView(source, R.id.invite_code, "field 'codeTv'");
    target.codeTv = finder.castView(view, R.id.invite_code, "field 'codeTv'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = finder.castView(view, R.id.et_password, "field 'mEtPassword'");
    view = finder.findRequiredView(source, R.id.tv_code_time, "field 'codeTime'");
    target.codeTime = finder.castView(view, R.id.tv_code_time, "field 'codeTime'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_forgetPassword, "field 'tvForget'");
    target.tvForget = finder.castView(view, R.id.tv_forgetPassword, "field 'tvForget'");
  }

  /**
   * Clears every injected reference so the activity no longer points at its views. Fields read
   * after this are null.
   */
  @Override public void reset(T target) {
    target.bgImage = null;
    target.loginArea = null;
    target.loginArea1 = null;
    target.loginArea2 = null;
    target.wechatLogin = null;
    target.qqLogin = null;
    target.sinaLogin = null;
    target.phoneLogin = null;
    target.loginBtn1 = null;
    target.loginBtn2 = null;
    target.codeTv = null;
    target.mEtPhone = null;
    target.mEtPassword = null;
    target.codeTime = null;
    target.mEtCode = null;
    target.tvTag = null;
    target.tvBack = null;
    target.tvForget = null;
  }
}
