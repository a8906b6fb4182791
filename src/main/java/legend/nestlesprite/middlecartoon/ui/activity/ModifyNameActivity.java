/*
 * Screen for changing the user's nickname. The submit button starts disabled and half transparent,
 * and a TextWatcher enables it only while the trimmed input is non-empty. A click writes the
 * trimmed name into the stored user and passes that user to the presenter's updateProfile.
 * updateSucceed shows a "修改成功" (changed successfully) tip dialog.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.ModifyNameMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.ModifyNamePresenter;
import legend.nestlesprite.middlecartoon.ui.widget.ClearableEditText;
import legend.nestlesprite.middlecartoon.util.common.GenUIUtil;

public class ModifyNameActivity extends BaseActivity<ModifyNameMvpView, ModifyNamePresenter> implements ModifyNameMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit)
    ClearableEditText editText;
    @BindView(R.id.button)
    Button button;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText("修改昵称");
        // Starts disabled because the field begins empty; alpha 0.5 is the disabled look that
        // afterTextChanged switches back to 1.0.
        button.setEnabled(false);
        button.setAlpha(0.5f);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty: "  " keeps the button off,
                // while " Tom " turns it on.
                String info = s.toString().trim();
                if(!TextUtils.isEmpty(info)){
                    button.setEnabled(true);
                    button.setAlpha(1.0f);
                }else {
                    button.setEnabled(false);
                    button.setAlpha(0.5f);
                }
            }
        });
        button.setOnClickListener(this);
    }

    @Override
    protected ModifyNameMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ModifyNamePresenter obtainPresenter() {
        mPresenter = new ModifyNamePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // Uses the same trim as the watcher, so the name sent matches the text that enabled the
        // button. Only the name of the stored user is changed before updateProfile.
        String name= editText.getText().toString().trim();
        User user = ModelHelper.fetchUser();
        user.setName(name);
        mPresenter.updateProfile(user);
    }

    @Override
    public void updateSucceed() {
        GenUIUtil.showTipDialog(this,"修改成功");
    }
}
