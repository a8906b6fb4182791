/*
 * Checks the settings screen for the signed-in USER. Picking an avatar image uploads it by PUT to
 * an OSS server whose endpoint, bucket and credentials come from GET /oss. The new avatar is then
 * posted with the unchanged name to the profile endpoint and cached. The OSS side is a separate
 * MockWebServer, while the app's own endpoints go through AppTest's answer() and request(). The
 * last test only checks which screens two rows start.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.activity.ModifyNameActivity;
import legend.nestlesprite.middlecartoon.ui.activity.ModifyPwdActivity;
import legend.nestlesprite.middlecartoon.ui.activity.SettingActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class SettingTest extends AppTest {

    /** Job 10: a picked image is uploaded to OSS and becomes the profile's and the cached user's avatar. */
    @Test
    public void pickedAvatarIsUploadedAndSaved() throws Exception {
        signIn(USER);
        SettingActivity activity = start(SettingActivity.class, null);
        assertEquals("小明", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());

        // The object key holds the wall-clock time, so the OSS upload goes to its own server.
        MockWebServer oss = new MockWebServer();
        oss.enqueue(new MockResponse().setHeader("ETag", "\"e1\""));
        // Port 0 lets the system pick a free port, which getPort() reads back for the endpoint.
        oss.start(InetAddress.getByName("127.0.0.1"), 0);
        try {
            String endpoint = "http://127.0.0.1:" + oss.getPort() + "/";
            // This answer points the upload at the local server, with bucket avatar.
            answer("GET /oss", "{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"sts\","
                    + "\"endpoint\":\"" + endpoint + "\",\"bucket\":\"avatar\"}");
            answer("POST /user/7/profile", "");
            File image = File.createTempFile("avatar", ".jpg");
            Files.write(image.toPath(), new byte[] {1, 2, 3, 4});

            // The avatar row opens a chooser, and after PayTest.pick presses its choose_photo
            // entry, ACTION_GET_CONTENT is started for a result, which the shadow then answers
            // with a file Uri to the temp image.
            activity.findViewById(R.id.rl_avatar).performClick();
            idle();
            PayTest.pick(R.id.choose_photo);
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            // The upload and the profile post are not done after a single idle. This polls up to
            // 500 times with 20 ms sleeps, about 10 s, and idles the main looper each round until
            // the profile post is recorded.
            for (int i = 0; i < 500 && request("POST /user/7/profile") == null; i++) {
                Thread.sleep(20);
                idle();
            }

            RecordedRequest put = oss.takeRequest(1, TimeUnit.SECONDS);
            assertNotNull(put);
            assertEquals("PUT", put.getMethod());
            assertTrue(put.getPath().matches("//avatar/7_\\d+\\.jpg"));
            assertArrayEquals(new byte[] {1, 2, 3, 4}, put.getBody().readByteArray());
            // For a path of //avatar/7_123.jpg this gives the endpoint followed by
            // avatar/avatar/7_123.jpg, the URL the app is expected to save.
            String avatar = endpoint + "avatar" + put.getPath().substring(1);
            assertEquals("name=" + Uri.encode("小明") + "&avatar=" + Uri.encode(avatar),
                    request("POST /user/7/profile").getBody().readUtf8());
            assertEquals(avatar, ModelHelper.fetchUser().getAvatar());
            assertEquals("修改成功", toast());
        } finally {
            // Runs even when an assertion fails, so the server's port is released.
            oss.shutdown();
        }
    }

    /** Job 10: the nickname and password rows open their screens. */
    @Test
    public void rowsOpenNameAndPasswordScreens() {
        signIn(USER);
        SettingActivity activity = start(SettingActivity.class, null);
        activity.findViewById(R.id.rl_nickname).performClick();
        assertEquals(ModifyNameActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.rl_password).performClick();
        assertEquals(ModifyPwdActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
