/*
 * Runs the real app start under Robolectric and prints what the first screen shows. It resolves
 * the package's MAIN/LAUNCHER activity through the package manager, builds it, and then keeps
 * building whichever activity the previous one started. It stops at the first activity that starts
 * nothing more. That last activity is then given three seconds of main-looper time, and its
 * visible texts are printed depth-first.
 */
package legend.nestlesprite.middlecartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here (`mvn -B test -Dtest=AppStart`): it does the
 * launcher's part, resolving the manifest's MAIN/LAUNCHER activity, starting it and following it to
 * the screen it opens, then prints what that screen shows. Not a test: its name keeps it out of
 * the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = null;
        // Each activity is fully set up before its started intent is taken, so a splash that
        // forwards during setup is followed to its target.
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // null means this activity started nothing, which ends the loop with it as the shown
            // screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        // Gives the backend's answers time to arrive and be shown.
        for (int i = 0; i < 30; i++) {
            // Sleeping lets replies on other threads arrive; idling then runs the main-thread work
            // they posted. Thirty rounds of 100 ms give three seconds.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A closed drawer is INVISIBLE, not GONE: it is part of what the screen shows.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // Only TextViews with text are printed, indented by two spaces.
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
