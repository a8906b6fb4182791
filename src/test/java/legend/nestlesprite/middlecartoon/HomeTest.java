package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import legend.nestlesprite.middlecartoon.ui.activity.LauncherActivity;
import legend.nestlesprite.middlecartoon.ui.activity.MainActivity;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void launcherOpensHomeSignedOutAndSignedIn() {
        LauncherActivity launcher = start(LauncherActivity.class, null);
        Intent next = nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_login).getVisibility());

        signIn(USER);
        answer("GET /user/7/wallet", "{\"money\":20.0}");
        answer("GET /user/7/vip", "{\"name\":\"月度会员\",\"expireTime\":1}");
        next = nextStarted(start(LauncherActivity.class, null));
        main = start(MainActivity.class, next);
        assertEquals("小明", ((TextView) main.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.txt_money)).getText().toString().contains("20.0"));
    }
}
