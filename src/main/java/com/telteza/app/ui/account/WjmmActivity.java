package com.telteza.app.ui.account;

/**
 * 忘记密码 (wjmm): the older name of the first password-reset step, kept for the old settings screen.
 * It is that step: the number is checked, a code is sent, and ForgetPasswordActivity2 sets the new
 * password.
 */
public class WjmmActivity extends ForgetPasswordActivity {

}
