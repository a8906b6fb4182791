/*
 * Collects an account and a password and hands them to LoginPresenter, keeping the login button
 * disabled and half transparent until both fields hold text that is not blank. Each field's
 * TextWatcher updates its own flag and works out the button state from both flags, so either field
 * going blank disables it again. Register and login taps go through the shared onClick, while
 * forgot-password gets its own listener. The presenter reports success through loginSuccess, which
 * returns to MainActivity.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.LoginMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.LoginPresenter;
import legend.nestlesprite.middlecartoon.ui.widget.ClearableEditText;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

public class LoginActivity extends BaseActivity<LoginMvpView, LoginPresenter>
        implements LoginMvpView {



    @BindView(R.id.edit_account)
    ClearableEditText editAccount;
    @BindView(R.id.edit_pwd)
    ClearableEditText editPwd;
    @BindView(R.id.btn_login)
    Button login;
    @BindView(R.id.txt_register)
    TextView txtRegister;
    /**
     * One flag per field; enableBtn only sees their AND, so both must be true for the button to
     * turn on.
     */
    private boolean hasAccount;
    private boolean hasPwd;
    @BindView(R.id.txt_forget_pwd)
    TextView forgetPwd;



    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        txtRegister.setOnClickListener(this);
        login.setOnClickListener(this);
        // Replaced by the forgot-password listener set at the end of initViews, so those taps
        // never reach onClick.
        forgetPwd.setOnClickListener(this);
        // Starts disabled to match hasAccount and hasPwd both starting false.
        login.setEnabled(false);
        login.setAlpha(0.5f);
        // 输入的内容变化的监听
        editAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so an account of three
                // spaces keeps the button disabled.
                String info = s.toString().trim();
                if (!TextUtils.isEmpty(info)){
                    hasAccount = true;
                }else{
                    hasAccount = false;
                }
                enableBtn(hasAccount && hasPwd);
            }
        });
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String info = s.toString().trim();
                if (!TextUtils.isEmpty(info)){
                    hasPwd = true;
                }else{
                    hasPwd = false;
                }
                enableBtn(hasAccount && hasPwd);
            }
        });
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startActivity(LoginActivity.this,forgetPwd,ResetPwdActivity.class,null);
            }
        });
    }

    /**
     * Enabled shows at full opacity, disabled at half, so the look always follows the state.
     */
    private void enableBtn(boolean flag){
        if (flag){
            login.setEnabled(true);
            login.setAlpha(1f);
        }else{
            login.setEnabled(false);
            login.setAlpha(0.5f);
        }
    }

    @Override
    protected LoginMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected LoginPresenter obtainPresenter() {
        mPresenter = new LoginPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_register:
                CommonUtil.startActivity(this, v, RegisterActivity.class, null);
                break;
            case R.id.btn_login:
                // Both values are trimmed as in the watchers, so the presenter gets exactly the
                // text that enabled the button.
                String account = editAccount.getText().toString().trim();
                String pwd = editPwd.getText().toString().trim();
                mPresenter.login(account, pwd);
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess() {
        // Clears the signed-out home screen and this one, so one home screen remains.
        Intent intent = new Intent(this,MainActivity.class);
        // This activity is not finished itself; CLEAR_TOP removes it only when a MainActivity
        // instance already sits below it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
