/*
 * Account flows driven through their real screens against AppTest's mock backend: login, a restart
 * with a saved token, register, password reset, nickname change and password change. Each test
 * types into fields with type, which only sets the text. It taps with click, which first requires
 * the button to be enabled. It then checks the URL-decoded form the backend received, the toast or
 * tip dialog shown, the cached user and the next screen started. Register and reset share
 * sendsCode for the verification-code step.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorvatec.monitor.database.MonitorDao;
import com.lorvatec.monitor.imp.EGUser;

import java.net.URLDecoder;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.activity.LoginActivity;
import legend.nestlesprite.middlecartoon.ui.activity.MainActivity;
import legend.nestlesprite.middlecartoon.ui.activity.ModifyNameActivity;
import legend.nestlesprite.middlecartoon.ui.activity.ModifyPwdActivity;
import legend.nestlesprite.middlecartoon.ui.activity.RegisterActivity;
import legend.nestlesprite.middlecartoon.ui.activity.ResetPwdActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    /**
     * It must pass CommonUtil's phone pattern; sendsCode and the login form rely on that.
     */
    static final String PHONE = "13800138000";

    /** The app as it starts after an earlier login saved its token. */
    public static class SignedInBeforeApp extends App {
        @Override
        public void onCreate() {
            // The value is written before super.onCreate so the app finds it while starting up, as
            // it would after a real earlier login. The key "cartoon " with its trailing space is
            // the same key the login test reads back.
            getSharedPreferences("config", MODE_PRIVATE).edit()
                    .putString("cartoon ", "cartoon OTpzYXZlZA==").commit();
            super.onCreate();
        }
    }

    /** Job 7: login needs both fields, then caches the user, sets the token, records the profile and opens home. */
    @Test
    public void loginSignsInAndOpensHome() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edit_account, PHONE);
        // A password of spaces keeps the button disabled, so blank input is refused.
        type(login, R.id.edit_pwd, "   ");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.edit_pwd, "secret");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        answer("POST /user/login", USER);
        click(login, R.id.btn_login);
        // startsWith is used because more fields follow the password in the form.
        assertTrue(form("POST /user/login").startsWith("phone=" + PHONE + "&password=secret&"));
        assertEquals("小明", ModelHelper.fetchUser().getName());
        // 7 is the id in USER, which the login answer returns.
        assertEquals(7, GenApplication.sUid);
        EGUser profile = MonitorDao.getUser();
        assertEquals("7", profile.userId);
        assertEquals("小明", profile.userName);
        assertEquals(PHONE, profile.phoneNumber);

        Intent home = nextStarted(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is checked so that home replaces the login stack instead of stacking on it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        start(MainActivity.class, home);
        assertEquals("cartoon Nzp0MGs=", request("GET /user/7/wallet").getHeader("Authorization"));
        assertEquals("cartoon Nzp0MGs=", AppService.getPreferencesHelper().getStringConfig("cartoon "));
    }

    /** Job 7: the token saved by an earlier login is handed back to the HTTP client at start. */
    @Test
    @Config(application = SignedInBeforeApp.class)
    public void savedTokenIsSentAfterRestart() {
        start(MainActivity.class, null);
        // requests.get(0) is the first call the app made after start, so the saved value is sent
        // without any new login.
        assertFalse(requests.isEmpty());
        assertEquals("cartoon OTpzYXZlZA==", requests.get(0).getHeader("Authorization"));
    }

    /** Job 8: register refuses a bad phone and a short password, sends the code, then registers and goes back. */
    @Test
    public void registerSendsCodeThenRegisters() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        sendsCode(register);
        type(register, R.id.edit_code, "1234");
        type(register, R.id.edit_pwd, "12345");
        click(register, R.id.btn_register);
        assertEquals("密码长度需大于六位", toast());
        assertNull(request("POST /user/register"));

        type(register, R.id.edit_pwd, "123456");
        // An empty 200 body counts as success.
        answer("POST /user/register", "");
        click(register, R.id.btn_register);
        assertEquals("phone=" + PHONE + "&code=1234&password=123456", form("POST /user/register"));
        assertEquals("注册成功，请登录", toast());
        // After success the screen finishes, which returns to the screen that opened it.
        assertTrue(register.isFinishing());
    }

    /** Job 9: reset refuses mismatched passwords, sends the code, then resets and goes back. */
    @Test
    public void resetSendsCodeThenResets() throws Exception {
        ResetPwdActivity reset = start(ResetPwdActivity.class, null);
        sendsCode(reset);
        type(reset, R.id.edit_code, "1234");
        type(reset, R.id.edit_pwd, "123456");
        // The two new passwords differ only in their last character; that mismatch alone must
        // block the request.
        type(reset, R.id.edit_pwd_2, "123457");
        click(reset, R.id.btn_confirm);
        assertEquals("两次输入的密码不一致", toast());
        assertNull(request("POST /user/reset"));

        type(reset, R.id.edit_pwd_2, "123456");
        answer("POST /user/reset", "");
        click(reset, R.id.btn_confirm);
        assertEquals("phone=" + PHONE + "&code=1234&password=123456", form("POST /user/reset"));
        assertEquals("重置密码成功，请登录", toast());
        assertTrue(reset.isFinishing());
    }

    /** Job 11: a new nickname is saved, cached with the rest of the user, and confirmed. */
    @Test
    public void nicknameChangeIsSavedAndCached() throws Exception {
        signIn(USER);
        ModifyNameActivity screen = start(ModifyNameActivity.class, null);
        // Whitespace only keeps the button disabled, so the check is on trimmed text.
        type(screen, R.id.edit, "  ");
        assertFalse(screen.findViewById(R.id.button).isEnabled());
        type(screen, R.id.edit, " 小红 ");
        answer("POST /user/7/profile", "");
        click(screen, R.id.button);
        // The spaces around the typed name are gone in the sent form.
        assertTrue(form("POST /user/7/profile").startsWith("name=小红&"));
        User cached = ModelHelper.fetchUser();
        assertEquals("小红", cached.getName());
        // The wallet from USER (12.5) survives, so the cache is updated in place, not replaced by
        // the profile answer.
        assertEquals(12.5, cached.getUserWallet().getMoney(), 0);
        assertEquals("修改成功", tip());
    }

    /** Job 12: both passwords need six trimmed characters; a wrong old one is toasted, success is confirmed. */
    @Test
    public void passwordChangeChecksLengthAndAnswers() throws Exception {
        signIn(USER);
        ModifyPwdActivity screen = start(ModifyPwdActivity.class, null);
        // Trimmed, " 12345 " has five characters; one short field is enough to disable the button.
        type(screen, R.id.edit_old, " 12345 ");
        type(screen, R.id.edit_new, "abcdef");
        assertFalse(screen.findViewById(R.id.button).isEnabled());
        type(screen, R.id.edit_old, "123456");
        type(screen, R.id.edit_new, "abcde ");
        assertFalse(screen.findViewById(R.id.button).isEnabled());
        type(screen, R.id.edit_new, " abcdef");

        fail("POST /user/7/password", 400, 1011, "原密码错误");
        click(screen, R.id.button);
        assertEquals("原密码错误", toast());
        assertNull(ShadowDialog.getLatestDialog());

        answer("POST /user/7/password", "");
        click(screen, R.id.button);
        // Both passwords are sent trimmed: " abcdef" arrives as abcdef.
        assertEquals("oldPassword=123456&newPassword=abcdef", form("POST /user/7/password"));
        assertEquals("修改成功", tip());
    }

    /** A bad phone sends no code; a good one posts /sms and starts the countdown on the code button. */
    private static void sendsCode(Activity screen) throws Exception {
        type(screen, R.id.edit_account, "12345");
        click(screen, R.id.btn_code);
        assertEquals("请输入正确的手机号", toast());
        assertNull(request("POST /sms"));

        type(screen, R.id.edit_account, PHONE);
        answer("POST /sms", "");
        click(screen, R.id.btn_code);
        // idle runs the work the click queued on the main looper, so the button shows its first
        // countdown text before the checks.
        idle();
        assertEquals("phone=" + PHONE, form("POST /sms"));
        TextView code = screen.findViewById(R.id.btn_code);
        // The button text is passed as the assertion message, so a failure shows what the button
        // read.
        assertTrue(code.getText().toString(), code.getText().toString().matches("\\d+秒"));
        assertFalse(code.isEnabled());
    }

    /**
     * setText fires the field's text listeners, as typing would, so enabled states update at once.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // performClick runs the listener even on a disabled view, so the check keeps the test to
        // taps a user could make.
        assertTrue(activity.findViewById(id).isEnabled());
        activity.findViewById(id).performClick();
    }

    static String form(String methodAndPath) throws Exception {
        // The body is cloned because reading a buffer consumes it; the clone lets the same request
        // be read again. Decoding makes spaces and Chinese text compare plainly.
        return URLDecoder.decode(request(methodAndPath).getBody().clone().readUtf8(), "UTF-8");
    }

    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // android.R.id.message is the AlertDialog's message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
