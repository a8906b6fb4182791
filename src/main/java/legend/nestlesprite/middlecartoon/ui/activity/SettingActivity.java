/*
 * Profile settings screen on the app's MVP base: the presenter fetches OSS credentials and updates
 * the profile, and this view reacts to each answer. An avatar change runs in a fixed order:
 * onActivityResult stores the picked Uri and asks for credentials, uploadImg reads that Uri and
 * puts the bytes to OSS, and a successful upload sends updateProfile with the new URL.
 * updateSucceed then caches and shows that user. onResume redraws from the cached user whenever
 * the screen returns.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.AliOss;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.SettingMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.SettingPresenter;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

/**
 * Profile settings. The avatar row picks an image, uploads it to OSS with credentials from the
 * server and saves the new avatar URL in the profile; the nickname and password rows open their
 * own screens.
 */
public class SettingActivity extends BaseActivity<SettingMvpView, SettingPresenter> implements SettingMvpView {

    /**
     * onActivityResult uses this request code to recognise the picker's answer.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.avatar)
    ImageView imgAvatar;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;

    private BottomSheet mSheet;
    // The image picked last; uploadImg reads it once the credentials arrive.
    private Uri mImageUri;
    // The user sent to updateProfile, cached once the server accepts it.
    private User mUser;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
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
        txtTitle.setText("设置");

        rlAvatar.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlPassword.setOnClickListener(this);

        // Built once and reused; only the choose_photo entry acts, and any other entry in the
        // sheet is ignored.
        mSheet = new BottomSheet.Builder(this).title("修改头像").sheet(R.menu.pop_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == R.id.choose_photo) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    // The picker's answer comes back through onActivityResult under
                    // REQUEST_PICK_IMAGE.
                    startActivityForResult(intent, REQUEST_PICK_IMAGE);
                }
            }
        }).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached user again, so a name changed in ModifyNameActivity appears here.
        if (GenApplication.sUid > 0) {
            showUser(ModelHelper.fetchUser());
        }
    }

    /**
     * Always sets the name, but loads the avatar only when one is set, so an empty avatar leaves
     * the image view as it was.
     */
    private void showUser(User user) {
        txtName.setText(user.getName());
        if (!TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).into(imgAvatar);
        }
    }

    @Override
    protected SettingMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected SettingPresenter obtainPresenter() {
        mPresenter = new SettingPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_avatar:
                mSheet.show();
                break;
            case R.id.rl_nickname:
                CommonUtil.startActivity(this, v, ModifyNameActivity.class, null);
                break;
            case R.id.rl_password:
                CommonUtil.startActivity(this, v, ModifyPwdActivity.class, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, does nothing: mImageUri keeps its earlier value
        // and no credentials are requested.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            mImageUri = data.getData();
            // The presenter answers with uploadImg once the credentials arrive, so the Uri has to
            // be stored before this call.
            mPresenter.fetchAliOss();
        }
    }

    @Override
    public void uploadImg(AliOss aliOss) {
        // A read failure ends the upload before any OSS client is built.
        byte[] bytes;
        try {
            bytes = readImage();
        } catch (IOException e) {
            showTipMessage("上传失败");
            return;
        }
        String endpoint = aliOss.getEndpoint();
        // Strips every trailing slash so the URL below has exactly one slash between endpoint and
        // bucket; an endpoint ending in "//" loses both.
        while (endpoint.endsWith("/")) {
            endpoint = endpoint.substring(0, endpoint.length() - 1);
        }
        // The time stamp gives each upload its own key. For example, uid 7 at time 1000 gives
        // avatar/7_1000.jpg, so an earlier avatar object is not overwritten.
        final String objectKey = "avatar/" + GenApplication.sUid + "_" + System.currentTimeMillis() + ".jpg";
        // A path-style URL of endpoint, bucket and key; this string is what ends up stored as the
        // avatar.
        final String avatarUrl = endpoint + "/" + aliOss.getBucket() + "/" + objectKey;

        // For an IP endpoint the SDK puts no bucket in the URL (it sends PUT <endpoint>//<key>)
        // and takes the Host header from here; left unset, the request fails.
        ClientConfiguration conf = new ClientConfiguration();
        // The authority is the host plus any port, taken from the trimmed endpoint.
        conf.setIpWithHeader(Uri.parse(endpoint).getEncodedAuthority());
        // A new client for each upload, because each pick fetches fresh temporary credentials.
        OSSClient oss = new OSSClient(getApplicationContext(), endpoint,
                new OSSStsTokenCredentialProvider(aliOss.getAccessKeyId(), aliOss.getAccessKeySecret(),
                        aliOss.getSecurityToken()), conf);
        // The whole image goes up as one in-memory byte array.
        PutObjectRequest request = new PutObjectRequest(aliOss.getBucket(), objectKey, bytes);
        // The callbacks come on an SDK thread.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Switches back to the UI thread before touching mUser, the presenter or any view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starts from the cached user so only the avatar changes; mUser keeps this
                        // object for updateSucceed.
                        mUser = ModelHelper.fetchUser();
                        mUser.setAvatar(avatarUrl);
                        // The cache is not written here; updateSucceed writes it only after the
                        // server accepts the profile.
                        mPresenter.updateProfile(mUser);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTipMessage("上传失败");
                    }
                });
            }
        });
    }

    /**
     * Reads the whole picked image.
     */
    private byte[] readImage() throws IOException {
        // openInputStream may return null, which is turned into an IOException so uploadImg shows
        // the failure tip.
        InputStream in = getContentResolver().openInputStream(mImageUri);
        if (in == null) {
            throw new IOException("cannot open " + mImageUri);
        }
        // The finally block closes the stream whether the copy completes or throws.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in chunks of at most 8192 bytes until read returns -1 at the end of the
            // stream; a 20000-byte image may arrive as 8192, 8192 and 3616.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void updateSucceed() {
        // mUser is null until an upload in this activity has reached updateProfile; in that case
        // only the tip is shown.
        if (mUser != null) {
            ModelHelper.cacheUser(mUser);
            showUser(mUser);
        }
        showTipMessage("修改成功");
    }
}
