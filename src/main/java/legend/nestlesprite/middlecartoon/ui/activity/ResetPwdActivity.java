/*
 * Drives the password-reset screen. Four text watchers record whether the account, new password,
 * repeated password and code fields hold non-blank text, and enableBtn turns the confirm button on
 * only when all four do. The code button sends a valid phone number to the presenter. The
 * startSMSCodeTimer callback starts a 60-second countdown that locks and relabels that button. The
 * confirm click checks that both passwords match, the phone format and the length before calling
 * resetPwd, and resetSucceed returns to the previous screen.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.ResetPwdMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.ResetPwdPresenter;
import legend.nestlesprite.middlecartoon.ui.widget.ClearableEditText;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

/**
 * 重置密码页面
 */

public class ResetPwdActivity extends BaseActivity<ResetPwdMvpView, ResetPwdPresenter> implements ResetPwdMvpView {
    @BindView(R.id.edit_account) ClearableEditText editAccount;
    @BindView(R.id.edit_pwd) ClearableEditText editPwd;
    @BindView(R.id.edit_pwd_2) ClearableEditText editPwd2;
    @BindView(R.id.edit_code) ClearableEditText editCode;
    @BindView(R.id.btn_code) Button btnCode;
    @BindView(R.id.btn_confirm) Button confirm;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.txt_title) TextView txtTitle;

    /**
     * Each flag is true while its field holds non-blank text after trimming; all four must be true
     * for confirm to be enabled.
     */
    private boolean hasAccount;
    private boolean hasPwd;
    private boolean hasPwd2;
    private boolean hasCode;
    /**
     * Runs 60 seconds in one-second ticks; built in initViews, started by startSMSCodeTimer and
     * cancelled in onDestroy.
     */
    private CountDownTimer mTimer;
    // True from the start of the countdown until it finishes; the code button stays off meanwhile.
    private boolean counting;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initViews() {
        // Both buttons start disabled and at half opacity until the watchers see input.
        btnCode.setEnabled(false);
        confirm.setEnabled(false);
        btnCode.setAlpha(0.5f);
        confirm.setAlpha(0.5f);
        // The toolbar's back icon leaves the screen the same way the system back key does.
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText("找回密码");
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes a field holding only spaces count as empty.
                String info = editable.toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    hasAccount = true;
                    btnCode.setAlpha(1.0f);
                    // A filled account brightens the code button but enables it only outside a
                    // countdown, so editing the number at 20 seconds left keeps it off.
                    btnCode.setEnabled(!counting);
                } else {
                    hasAccount = false;
                    btnCode.setAlpha(0.5f);
                    btnCode.setEnabled(false);
                }
                // Every watcher re-evaluates the same four-way AND, so clearing any one field
                // disables confirm at once.
                enableBtn(hasAccount && hasPwd && hasCode && hasPwd2);
            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String info = editable.toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    hasPwd = true;
                } else {
                    hasPwd = false;
                }
                enableBtn(hasAccount && hasPwd && hasCode && hasPwd2);
            }
        });
        editPwd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String info = editable.toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    hasPwd2 = true;
                } else {
                    hasPwd2 = false;
                }
                enableBtn(hasAccount && hasPwd && hasCode && hasPwd2);
            }
        });
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String info = editable.toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    hasCode = true;
                } else {
                    hasCode = false;
                }
                enableBtn(hasAccount && hasPwd && hasCode && hasPwd2);
            }
        });
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = editAccount.getText().toString().trim();
                // An invalid number only raises a toast; the presenter is called just for numbers
                // accepted by CommonUtil.isPhoneNumber.
                if (!CommonUtil.isPhoneNumber(phone)) CommonUtil.showToastTip("请输入正确的手机号");
                else {
                    mPresenter.sendCode(phone);
                }
            }
        });
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long time) {
                // Disabling on every tick keeps the button off during the countdown.
                btnCode.setEnabled(false);
                btnCode.setTextColor(getResources().getColor(R.color.white));
                // Integer division truncates, so 9,400 ms left shows 9秒.
                btnCode.setText(time / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Clearing counting lets the account watcher enable the button again afterwards.
                counting = false;
                btnCode.setEnabled(true);
                btnCode.setTextColor(getResources().getColor(R.color.white));
                btnCode.setText(R.string.fetch_code);
            }
        };
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = editAccount.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                String pwd = editPwd.getText().toString().trim();
                String newPwd = editPwd2.getText().toString().trim();
                // The mismatch check comes first, so entering abc and abd together with a bad
                // phone number shows only the mismatch toast. A password shorter than 6 characters
                // is rejected last. The code is only required to be non-blank, through the
                // watcher.
                if (!pwd.equals(newPwd)) CommonUtil.showToastTip("两次输入的密码不一致");
                else if (!CommonUtil.isPhoneNumber(phone)) CommonUtil.showToastTip("请输入正确的手机号");
                else if (pwd.length() < 6) CommonUtil.showToastTip("密码长度需大于六位");
                else {
                    mPresenter.resetPwd(phone, code, pwd);
                }
            }
        });
    }

    /**
     * Called by all four watchers; alpha 1.0 pairs with enabled and 0.5 with disabled.
     */
    private void enableBtn(boolean isEnabled) {
        if (isEnabled) {
            confirm.setAlpha(1.0f);
            confirm.setEnabled(true);
        } else {
            confirm.setEnabled(false);
            confirm.setAlpha(0.5f);
        }
    }

    @Override
    protected ResetPwdMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ResetPwdPresenter obtainPresenter() {
        // The instance is kept in mPresenter, which the code and confirm handlers call.
        mPresenter = new ResetPwdPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void startSMSCodeTimer() {
        // counting is set before the timer starts so that account edits during the countdown keep
        // the button off.
        counting = true;
        mTimer.start();
        CommonUtil.showToastTip("验证码已发送，请注意查收");
    }

    @Override
    public void resetSucceed() {
        // Shows a success toast and returns to the previous screen.
        CommonUtil.showToastTip("重置密码成功，请登录");
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from updating views after destruction. The null check covers
        // destruction before initViews assigned the timer.
        if (mTimer != null) mTimer.cancel();
    }
}
