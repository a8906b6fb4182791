/*
 * Screen for changing the password from an old one and a new one. Each field has a TextWatcher
 * that sets its own flag (hasOld, hasNew) when the trimmed text is longer than five characters.
 * After every change, enableBtn turns the submit button on only if both flags are true. A click
 * sends both trimmed values to the presenter's resetPwd, and resetSucceed shows a success dialog
 * whose button goes back.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.content.DialogInterface;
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
import legend.nestlesprite.middlecartoon.ui.mvpview.ModifyPwdMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.ModifyPwdPresenter;
import legend.nestlesprite.middlecartoon.ui.widget.ClearableEditText;
import legend.nestlesprite.middlecartoon.util.common.GenUIUtil;

public class ModifyPwdActivity extends BaseActivity<ModifyPwdMvpView, ModifyPwdPresenter> implements ModifyPwdMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit_old)
    ClearableEditText editOld;
    @BindView(R.id.edit_new)
    ClearableEditText editNew;
    @BindView(R.id.button)
    Button button;
    /**
     * Validity flags for the two fields, changed only by their TextWatchers; both start false,
     * matching the initially disabled button.
     */
    private boolean hasOld;
    private boolean hasNew;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initViews() {
        //toolbar
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText("修改密码");
        // Starts disabled because both fields are empty and both flags are false.
        enableBtn(false);
        //editOld
        editOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String info = s.toString().trim();
                if(!TextUtils.isEmpty(info)){
                    // A trimmed length above 5 means at least six characters: "abc12" (5) sets
                    // false, "abc123" (6) sets true, and " abc12 " trims to 5, so it is false.
                    if(info.length()>5){
                        hasOld = true;
                    }else {
                        hasOld = false;
                    }
                }else {
                    hasOld = false;
                }
                // Recomputed from both flags on each edit, so shortening either field below six
                // characters disables the button again.
                enableBtn(hasOld && hasNew);
            }
        });
        //editNew
        editNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String info = s.toString().trim();
                if(!TextUtils.isEmpty(info)){
                    if(info.length()>5){
                        hasNew = true;
                    }else {
                        hasNew = false;
                    }
                }else {
                    hasNew = false;
                }
                enableBtn(hasOld && hasNew);
            }
        });
        button.setOnClickListener(this);
    }

    /**
     * Single place that sets the enabled state: an enabled button is fully opaque, a disabled one
     * uses alpha 0.5.
     */
    private void enableBtn(boolean b) {
        if(b){
            button.setEnabled(true);
            button.setAlpha(1.0f);
        }else {
            button.setEnabled(false);
            button.setAlpha(0.5f);
        }
    }

    @Override
    protected ModifyPwdMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ModifyPwdPresenter obtainPresenter() {
        mPresenter = new ModifyPwdPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // Both passwords are trimmed exactly as the watchers trimmed them, so the values sent are
        // the ones that passed the length check.
        String oldPwd = editOld.getText().toString().trim();
        String newPwd = editNew.getText().toString().trim();

        mPresenter.resetPwd(oldPwd,newPwd);
    }

    @Override
    public void resetSucceed() {
        // "修改成功" means changed successfully; pressing the dialog's button calls onBackPressed to
        // leave this screen.
        GenUIUtil.showTipDialog(this, "修改成功", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
    }
}
