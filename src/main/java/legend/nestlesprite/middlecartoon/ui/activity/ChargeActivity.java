/*
 * Shows purchasable items in a grid and takes the user through paying for one. Picking an item
 * arrives as a PayItem event on the bus. A bottom sheet then asks for Alipay or WeChat; the choice
 * is stored in payType and an order is placed for the item id. The presenter answers through
 * placeOrder, which asks it for pay data, and pay() then runs the chosen SDK. The Alipay result
 * returns through mHandler, and the WeChat result returns as a WxPayCallBack event; on success
 * both paths refresh the wallet. payType and id are the state shared between these steps.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.cocosw.bottomsheet.BottomSheet;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.pojo.Order;
import legend.nestlesprite.middlecartoon.model.pojo.PayBean;
import legend.nestlesprite.middlecartoon.model.pojo.PayItem;
import legend.nestlesprite.middlecartoon.model.pojo.PayResult;
import legend.nestlesprite.middlecartoon.ui.adapter.PayItemAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.ChargeMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.ChargePresenter;
import legend.nestlesprite.middlecartoon.ui.widget.MyItemDecoration;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;
import legend.nestlesprite.middlecartoon.wxapi.WxPayCallBack;

import org.greenrobot.eventbus.Subscribe;

public class ChargeActivity extends BaseActivity<ChargeMvpView, ChargePresenter> implements ChargeMvpView {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private PayItemAdapter adapter;

    /**
     * The adapter holds this same list instance, so it must be changed in place, never replaced.
     */
    private List<PayItem> payItemList = new ArrayList<>();
    private IWXAPI msgApi = null;
    /**
     * The sheet is built once in initViews and shown again for each item picked.
     */
    private BottomSheet mSheet;

    /**
     * These fields are set by buyItem; only id is read afterwards, when the order is placed.
     */
    private String name;
    private int id;
    private double price;

    // 1 = 支付宝, 2 = 微信
    private int payType = 1;

    /**
     * The Handler is created while the activity is being constructed on the main thread, so
     * handleMessage runs there. This lets the Alipay result from the worker thread show toasts and
     * trigger the wallet refresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 46 is the tag pay() puts on the Alipay result message; any other tag is ignored.
                case 46: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The wallet is refreshed before the success toast is shown.
                        doWalletCheck();
                        CommonUtil.showToastTip("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showTipMessage("支付结果确认中");
                    } else {
                        // Any other status, including a null result, counts as failure, because
                        // TextUtils.equals returns false for it.
                        showTipMessage("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void initViews() {

        // Needed for buyItem and onWxPayBack to get events; it is undone in onDestroy.
        AppService.getBus().register(this);

        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtTitle.setText("充值中心");

        // The WeChat client is created and registered here so that doWxPay can use msgApi later.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PayItemAdapter(this, payItemList);
        recyclerView.setAdapter(adapter);

        // The list starts empty; items appear once initList is called with them.
        mPresenter.fetchPayItem();

        recyclerView.addItemDecoration(new MyItemDecoration(12));

        // Tapping Alipay or WeChat sets payType. Any other item leaves the previous choice in
        // place. Either way, an order is then placed for the last item picked. For example,
        // picking item 5 and tapping WeChat gives payType 2 and placeOrder(5).
        mSheet = new BottomSheet.Builder(this).title("选择支付方式").sheet(R.menu.pop_pay).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.alipay:
                        payType = 1;
                        break;
                    case R.id.wechat:
                        payType = 2;
                        break;
                }
                mPresenter.placeOrder(id);
            }
        }).build();

    }

    @Override
    protected ChargeMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ChargePresenter obtainPresenter() {
        // The presenter is also kept in mPresenter, which the other methods use directly.
        mPresenter = new ChargePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initList(List<PayItem> payItems) {
        // Clearing and refilling the same list keeps it the instance the adapter reads before it
        // is notified.
        payItemList.clear();
        payItemList.addAll(payItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void placeOrder(Order order) {
        // The payType used here is the one chosen in the sheet before the order was placed.
        mPresenter.pay(order.getOrderId(), payType);
    }

    @Subscribe
    public void buyItem(PayItem item) {
        name = item.getName();
        id = item.getId();
        price = item.getPrice();
        mSheet.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in initViews, so events stop arriving after
        // destruction.
        AppService.getBus().unregister(this);
    }

    @Subscribe
    public void onWxPayBack(WxPayCallBack callBack) {
        // A type of 0 is treated as success; any other type shows the description carried by the
        // callback.
        if (callBack.getType() == 0) {
            CommonUtil.showToastTip("支付成功");
            doWalletCheck();
        } else {
            CommonUtil.showToastTip(callBack.getDesc());
        }
    }

    @Override
    public void pay(final PayBean payBean) {
        // A payType other than 1 or 2 does nothing.
        switch (payType) {
            case 1:
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(ChargeActivity.this);
                        // The pay call blocks until the SDK returns a result string, which is why
                        // it runs on its own thread.
                        String result = alipay.pay(payBean.getPayToken(), true);

                        Message msg = new Message();
                        msg.what = 46;
                        msg.obj = result;
                        // The raw result string is passed to the main-thread handler, which parses
                        // its status.
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();

                break;
            case 2:
                // The WeChat outcome arrives later as a WxPayCallBack and is handled in
                // onWxPayBack.
                CommonUtil.doWxPay(msgApi, payBean.getPayToken());
                break;
        }
    }

    /**
     * Both payment paths call this on success to have the presenter reload the wallet.
     */
    private void doWalletCheck() {
        mPresenter.fetchWallet();
    }
}
