/*
 * Exercises charging a wallet and buying VIP membership through the bottom payment sheet. It
 * covers Alipay, whose answer is set on PayTask beforehand, and WeChat, whose result arrives
 * through WXPayEntryActivity. Every test runs signed in as USER. pick taps a sheet entry, and
 * nextToast waits for a toast that the payment thread posts back to the main looper. Its count
 * check depends on the toast count being read before the pick. The tests then check order and pay
 * request bodies, toasts, the cached wallet or VIP, and sVip.
 */
package legend.nestlesprite.middlecartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cocosw.bottomsheet.BottomSheet;
import com.tencent.mm.opensdk.modelpay.PayResp;

import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.activity.ChargeActivity;
import legend.nestlesprite.middlecartoon.ui.activity.VipActivity;
import legend.nestlesprite.middlecartoon.wxapi.WXPayEntryActivity;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends AppTest {

    /**
     * Base64 text that the VIP test decodes and serves as the body of the banner image answer.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void signInUser() {
        signIn(USER);
    }

    /** Taps the payment sheet's entry with the given menu id. */
    static void pick(int menuId) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The most recent dialog must be the BottomSheet opened by the pay tap, and it must still
        // be showing.
        assertTrue(sheet instanceof BottomSheet && sheet.isShowing());
        GridView grid = sheet.findViewById(R.id.bottom_sheet_gridview);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MenuItem && ((MenuItem) adapter.getItem(i)).getItemId() == menuId) {
                // The GridView child index is the adapter position minus the first visible
                // position, because only visible cells exist as children.
                grid.performItemClick(grid.getChildAt(i - grid.getFirstVisiblePosition()), i, adapter.getItemId(i));
            }
        }
        idle();
    }

    /** Waits for the next toast while the Alipay thread posts its answer to the main looper. */
    static String nextToast(int shown) throws InterruptedException {
        // Waits up to 250 × 20 ms, about 5 seconds, and stops as soon as the toast count moves
        // past shown.
        for (int i = 0; i < 250 && ShadowToast.shownToastCount() == shown; i++) {
            Thread.sleep(20);
            idle();
        }
        // After a timeout it still returns the latest toast, so the caller's assertion fails
        // instead of the test hanging.
        return toast();
    }

    static void payByAlipay(ChargeActivity activity, String answer) throws InterruptedException {
        // The Alipay answer is set before the item tap, so the payment run started from the sheet
        // reads it.
        PayTask.setAnswerForTest(answer);
        RecyclerView items = activity.findViewById(R.id.recycler);
        // Position 1 is the second item, 大额 with id 2, so the charge order is sent with itemId=2.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        // The count is taken before pick, so nextToast waits for a toast shown after it.
        int shown = ShadowToast.shownToastCount();
        pick(R.id.alipay);
        nextToast(shown);
    }

    /** Job 13: an item is ordered and paid with Alipay; the answer decides wallet refresh or tip. */
    @Test
    public void chargeByAlipay() throws Exception {
        answer("GET /pay/item", "[{\"id\":1,\"name\":\"小额\",\"price\":6.0},{\"id\":2,\"name\":\"大额\",\"price\":30.0}]");
        answer("POST /order/charge", "{\"orderId\":55}");
        answer("POST /order/55/pay", "{\"payToken\":\"alipay-token\"}");
        answer("GET /user/7/wallet", "{\"money\":42.5}");
        ChargeActivity activity = start(ChargeActivity.class, null);
        RecyclerView items = activity.findViewById(R.id.recycler);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("大额", ((TextView) items.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.txt_name)).getText().toString());

        // resultStatus 9000 means success: the toast, then a wallet fetch that caches 42.5.
        payByAlipay(activity, "resultStatus={9000};memo={};result={ok}");
        assertEquals("uid=7&itemId=2", request("POST /order/charge").getBody().readUtf8());
        // Picking the Alipay entry sends type=1 to the pay request.
        assertEquals("type=1", request("POST /order/55/pay").getBody().readUtf8());
        assertEquals("支付成功", toast());
        assertNotNull(request("GET /user/7/wallet"));
        assertEquals(42.5, ModelHelper.fetchUser().getUserWallet().getMoney(), 0);

        // Cleared so the null wallet check covers only the next two runs.
        requests.clear();
        // resultStatus 8000 gives the confirming tip, a null answer gives the failure toast, and
        // neither fetches the wallet.
        payByAlipay(activity, "resultStatus={8000};memo={};result={}");
        assertEquals("支付结果确认中", toast());
        payByAlipay(activity, null);
        assertEquals("支付失败", toast());
        assertNull(request("GET /user/7/wallet"));
    }

    /** Job 13: WeChat's pay result reaches the open charge screen through WXPayEntryActivity. */
    @Test
    public void chargeByWechatResult() {
        answer("GET /pay/item", "[]");
        answer("GET /user/7/wallet", "{\"money\":20.0}");
        start(ChargeActivity.class, null);
        // The entry activity is created while ChargeActivity is open, and the result is passed
        // straight to onResp.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        assertEquals("支付成功", toast());
        // The money stays 20.0 from the wallet answer, and the entry screen finishes itself after
        // a result.
        assertEquals(20.0, ModelHelper.fetchUser().getUserWallet().getMoney(), 0);
        assertTrue(entry.isFinishing());

        resp.errCode = -2;
        resp.errStr = "用户取消";
        // A nonzero errCode makes errStr the toast text.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        assertEquals("用户取消", toast());
    }

    /** Job 14: the VIP center shows the banner image, the items and, on 1012, no membership (cache cleared). */
    @Test
    public void vipCenterShowsImageItemsAndNoMembership() throws Exception {
        // The cached user starts as a member and sVip is set, so the 1012 answer has something to
        // clear.
        signIn(USER.replace("\"avatar\"", "\"userVip\":{\"name\":\"旧会员\",\"expireTime\":1},\"avatar\""));
        GenApplication.sVip = true;
        // The cover URL points at the mock server, so the image load is served from the answers
        // map.
        answer("GET /banner", "[{\"cover\":\"" + server.url("/img/vip.png") + "\"}]");
        answer("GET /vip/item", "[{\"id\":3,\"name\":\"月度会员\",\"days\":30,\"price\":15.0}]");
        fail("GET /user/7/vip", 400, 1012, "不是会员");
        // The image answer is put into answers directly, because it needs an image/png type and
        // binary body.
        answers.put("GET /img/vip.png", new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(android.util.Base64.decode(PNG, 0))));
        VipActivity activity = start(VipActivity.class, null);

        RecyclerView items = activity.findViewById(R.id.recycler);
        assertEquals(1, items.getAdapter().getItemCount());
        TextView des = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_des);
        assertEquals("有效期30天", des.getText().toString());
        assertEquals("您还不是会员", ((TextView) activity.findViewById(R.id.txt_status)).getText().toString());
        assertNull(ModelHelper.fetchUser().getUserVip());
        assertFalse(GenApplication.sVip);
        ImageView img = activity.findViewById(R.id.img);
        // Image loading finishes off the main thread, so the test polls up to 200 × 20 ms, running
        // the looper between waits.
        for (int i = 0; i < 200 && img.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(img.getDrawable());
    }

    /** Job 14: a VIP item is ordered and paid with Alipay; the new membership is then shown. */
    @Test
    public void vipItemOrderedAndPaid() throws Exception {
        answer("GET /vip/item", "[{\"id\":3,\"name\":\"月度会员\",\"days\":30,\"price\":15.0}]");
        fail("GET /user/7/vip", 400, 1012, "不是会员");
        answer("POST /order/vip", "{\"orderId\":56}");
        answer("POST /order/56/pay", "{\"payToken\":\"alipay-token\"}");
        VipActivity activity = start(VipActivity.class, null);
        RecyclerView items = activity.findViewById(R.id.recycler);
        // btn_pay on item 0 orders VIP item id 3 and opens the payment sheet.
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_pay).performClick();
        idle();

        PayTask.setAnswerForTest("resultStatus={9000};memo={};result={}");
        // The VIP answer is switched to a membership before the pick, so the fetch made after a
        // successful payment shows it.
        answer("GET /user/7/vip", "{\"name\":\"月度会员\",\"expireTime\":1700000000000}");
        int shown = ShadowToast.shownToastCount();
        pick(R.id.alipay);
        assertEquals("支付成功", nextToast(shown));
        assertEquals("uid=7&itemId=3", request("POST /order/vip").getBody().readUtf8());
        assertEquals("type=1", request("POST /order/56/pay").getBody().readUtf8());
        assertTrue(((TextView) activity.findViewById(R.id.txt_status)).getText().toString().startsWith("当前会员：月度会员"));
        assertTrue(GenApplication.sVip);
        assertEquals("月度会员", ModelHelper.fetchUser().getUserVip().getName());
    }
}
