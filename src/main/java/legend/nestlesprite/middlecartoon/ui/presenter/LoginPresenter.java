/*
 * Logs a user in with phone and code, sending Build.MODEL along. It then reports the signed-on
 * profile to the monitor agent, caches the user, installs the auth header value on the shared HTTP
 * client and saves it, and only then tells the view.
 */
package legend.nestlesprite.middlecartoon.ui.presenter;

import android.os.Build;
import android.util.Base64;

import com.lorvatec.monitor.LorvatecMonitorAgent;
import com.lorvatec.monitor.imp.EGUser;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.http.HttpFactory;
import legend.nestlesprite.middlecartoon.model.http.ThrowableAction;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BasePresenter;
import legend.nestlesprite.middlecartoon.ui.mvpview.LoginMvpView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginMvpView>{

    public void login(String phone,String code){

        Subscription subscription = AppService.getHttpApi()
                .login(phone,code,0,Build.MODEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // The profile is keyed by the user id as a string; name and phone come
                        // from the same login response.
                        EGUser.Builder builder = new EGUser.Builder(String.valueOf(user.getId()));
                        EGUser egUser = builder.setUserName(user.getName())
                                .setPhoneNumber(user.getPhone()).build();
                        LorvatecMonitorAgent.getInstance().onProfileSignOn(GenApplication.getApplication(), egUser);
                        ModelHelper.cacheUser(user);
                        updateToken(user);
                        // Called last, so that when the view reacts the user is already cached and
                        // the token is already on the client.
                        getMvpView().loginSuccess();
                    }
                },new ThrowableAction());
        mCompositeSubscription.add(subscription);
    }

    /**
     * 更新Token
     */
    private void updateToken(User user) {
        // Worked example: id 42 and token "abc" give "42:abc", which gives "cartoon NDI6YWJj".
        // NO_WRAP adds no newline, which a header value may not hold.
        String data = user.getId() + ":" + user.getToken();
        String value = "cartoon " + Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
        // Set on the shared client so that requests made after login carry this value.
        HttpFactory.sHttpClient.setToken(value);
        // Stored under the key "cartoon " with its trailing space; any code that reads it back
        // must use the identical key.
        AppService.getPreferencesHelper().saveConfig("cartoon ", value);
    }
}
