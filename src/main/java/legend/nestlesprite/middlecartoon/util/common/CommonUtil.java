/*
 * Static helpers shared by the screens: toasts, animated screen starts, phone-number checks,
 * closing every screen and sending a WeChat pay request. Screens that call addActivity and
 * removeActivity form the list that exit finishes. doWxPay only sends the request; the result
 * arrives later through WXPayEntryActivity, which posts it on the bus.
 */
package legend.nestlesprite.middlecartoon.util.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;

/**
 * Toasts, screen starts, phone checks, leaving the app and WeChat pay.
 */
public class CommonUtil {

    /**
     * Eleven digits: a leading 1, then 3 to 9, then nine more digits. "13800138000" matches;
     * "12345" and "12800138000" do not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void showToastTip(String message) {
        // The toast is built on the application context, so it can be shown from any screen and
        // does not keep one alive.
        Toast.makeText(GenApplication.getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the screen with a scale-up from the tapped view; bundle, when given, becomes the extras.
     */
    public static void startActivity(Activity activity, View view, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The new screen grows out of the tapped view's own bounds, from its corner (0,0) to its
        // full width and height.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    public static boolean isPhoneNumber(String phone) {
        // A null phone is treated as invalid rather than passed to the matcher.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static void addActivity(Activity activity) {
        // The list holds strong references until removeActivity is called, so each screen added
        // here must remove itself when it goes.
        sActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Leaves the app: every open screen is finished.
     */
    public static void exit() {
        // The loop runs over a copy, so removeActivity calls made while screens finish cannot
        // change the list being iterated.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }

    /**
     * payToken holds WeChat's PayReq fields as JSON.
     */
    public static void doWxPay(IWXAPI api, String payToken) {
        // Gson fills PayReq by matching JSON keys to its field names; keys that match no field are
        // ignored.
        PayReq req = AppService.getGson().fromJson(payToken, PayReq.class);
        api.sendReq(req);
    }
}
