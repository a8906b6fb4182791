/*
 * Drives the sign-up screen. Three text watchers record whether the account, password and code
 * fields hold non-blank text, and enableBtn turns the register button on only when all three do.
 * The code button passes the trimmed phone number to the presenter. The startSMSCodeTimer callback
 * sets counting and starts a 60-second timer whose ticks relabel that button. The register click
 * checks the phone format and password length before handing phone, code and password to the
 * presenter, and registerSuccess leaves the screen.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.RegisterMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.RegisterPresenter;
import legend.nestlesprite.middlecartoon.ui.widget.ClearableEditText;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseActivity<RegisterMvpView, RegisterPresenter> implements RegisterMvpView {
    @BindView(R.id.edit_account) ClearableEditText editAccount;
    @BindView(R.id.edit_pwd) ClearableEditText editPwd;
    @BindView(R.id.edit_code) ClearableEditText editCode;
    @BindView(R.id.btn_code) Button btnCode;
    @BindView(R.id.btn_register) Button register;
    @BindView(R.id.txt_account) TextView txtAccount;

    /**
     * Each flag is true while its field holds text after trimming; the three are ANDed after every
     * edit to gate the register button.
     */
    private boolean hasAccount;
    private boolean hasPwd;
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
        return R.layout.activity_register;
    }

    @Override
    protected void initViews() {
        // Both buttons start disabled and dimmed to half opacity until the watchers see input.
        btnCode.setEnabled(false);
        register.setEnabled(false);
        btnCode.setAlpha(0.5f);
        register.setAlpha(0.5f);
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input count as empty, so typing only spaces
                // leaves hasAccount false.
                String info = editable.toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    hasAccount = true;
                    btnCode.setAlpha(1.0f);
                    // A non-empty account brightens the button but enables it only when no
                    // countdown runs, so typing at 30 seconds left keeps it off.
                    btnCode.setEnabled(!counting);
                } else {
                    hasAccount = false;
                    btnCode.setAlpha(0.5f);
                    btnCode.setEnabled(false);
                }
                enableBtn(hasAccount && hasPwd && hasCode);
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
                enableBtn(hasAccount && hasPwd && hasCode);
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
                enableBtn(hasAccount && hasPwd && hasCode);
            }
        });
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = editAccount.getText().toString().trim();
                // Only a number accepted by CommonUtil.isPhoneNumber reaches the presenter;
                // otherwise a toast asks for a valid phone number and nothing is sent.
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
                // Integer division drops the fraction, so 42,700 ms left shows 42秒.
                btnCode.setText(time / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Clearing counting lets later account edits enable the button again.
                counting = false;
                btnCode.setEnabled(true);
                btnCode.setTextColor(getResources().getColor(R.color.white));
                btnCode.setText(R.string.fetch_code);
            }
        };
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = editAccount.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                String pwd = editPwd.getText().toString().trim();
                // Checks run in order and stop at the first failure. The code itself is only
                // required to be non-blank, through the watcher. A 5-character password such as
                // abcde is rejected here, while a 6-character one passes this check.
                if (!CommonUtil.isPhoneNumber(phone)) CommonUtil.showToastTip("请输入正确的手机号");
                else if (pwd.length() < 6) CommonUtil.showToastTip("密码长度需大于六位");
                else {
                    mPresenter.register(phone, code, pwd);
                }
            }
        });
        txtAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shared by all three watchers; alpha 1.0 goes with enabled and 0.5 with disabled, so the
     * button's look matches its state.
     */
    private void enableBtn(boolean isEnabled) {
        if (isEnabled) {
            register.setAlpha(1.0f);
            register.setEnabled(true);
        } else {
            register.setEnabled(false);
            register.setAlpha(0.5f);
        }
    }

    @Override
    protected RegisterMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected RegisterPresenter obtainPresenter() {
        // The instance is kept in mPresenter, which the click handlers call.
        mPresenter = new RegisterPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void startSMSCodeTimer() {
        // counting is set before the timer starts so that account edits during the countdown do
        // not re-enable the button.
        counting = true;
        mTimer.start();
        CommonUtil.showToastTip("验证码已发送，请注意查收");
    }

    @Override
    public void registerSuccess() {
        // Shows a success toast, then returns to the previous screen through onBackPressed.
        CommonUtil.showToastTip("注册成功，请登录");
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the views of a destroyed activity. The null
        // check covers destruction before initViews assigned the timer.
        if (mTimer != null) mTimer.cancel();
    }
}
