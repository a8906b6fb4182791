/*
 * VIP membership screen. initViews registers on the event bus, sets up WeChat and the list, and
 * asks for the header image, the items on sale and the current membership; these return through
 * initImg, initItem and initVip. A purchase runs in order: a row tap stores itemId and shows the
 * payment sheet, the sheet sets payType and places the order, placeOrder asks for payment data,
 * and pay hands the token to Alipay or WeChat. Both payment paths fetch the membership again on
 * success.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.model.pojo.Order;
import legend.nestlesprite.middlecartoon.model.pojo.PayBean;
import legend.nestlesprite.middlecartoon.model.pojo.PayResult;
import legend.nestlesprite.middlecartoon.model.pojo.UserVip;
import legend.nestlesprite.middlecartoon.model.pojo.VipItem;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.VipMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.VipPresenter;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;
import legend.nestlesprite.middlecartoon.util.common.DateFormatter;
import legend.nestlesprite.middlecartoon.wxapi.WxPayCallBack;

import org.greenrobot.eventbus.Subscribe;

/**
 * VIP screen: a header image, the current membership and the memberships on sale. Picking one and
 * a payment method places a VIP order and pays it through Alipay or WeChat, as ChargeActivity
 * does; on success the membership is fetched again.
 */
public class VipActivity extends BaseActivity<VipMvpView, VipPresenter> implements VipMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.txt_status)
    TextView txtStatus;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private VipItemAdapter adapter;
    /**
     * The adapter reads this same list object; initItem refills it in place.
     */
    private List<VipItem> vipItems = new ArrayList<>();
    /**
     * Created in initViews and used by pay for the WeChat path.
     */
    private IWXAPI msgApi = null;
    private BottomSheet mSheet;

    // The item picked last; the sheet callback orders it.
    private int itemId;

    // 1 = 支付宝, 2 = 微信
    private int payType = 1;

    /**
     * Receives the Alipay result from the worker thread started in pay().
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because a Handler built without a Looper binds to the
            // thread that constructs the activity, so views can be touched here.
            switch (msg.what) {
                // Must match the msg.what set in pay().
                case 46: {
                    // msg.obj holds the raw string that PayTask returned.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        mPresenter.fetchVIP();
                        CommonUtil.showToastTip("支付成功");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        showTipMessage("支付结果确认中");
                    } else {
                        // Any other status, including a null one from an empty result string,
                        // counts as failure.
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
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        // For onWxPayBack; undone in onDestroy.
        AppService.getBus().register(this);

        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText("VIP会员");

        // The WeChat API handle is created and registered with the app id before doWxPay can use
        // it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        msgApi.registerApp("YOUR_WX_APP_ID");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VipItemAdapter();
        recyclerView.setAdapter(adapter);

        // The choice sets payType before placeOrder, because pay() reads it once the order is back.
        mSheet = new BottomSheet.Builder(this).title("选择支付方式").sheet(R.menu.pop_pay).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // If which matches neither entry, payType keeps its last value and the order is
                // still placed.
                switch (which) {
                    case R.id.alipay:
                        payType = 1;
                        break;
                    case R.id.wechat:
                        payType = 2;
                        break;
                }
                // Orders the item tapped last; placeOrder continues the flow once the server
                // replies.
                mPresenter.placeOrder(itemId);
            }
        }).build();

        // Three separate requests, each answered through its own view method.
        mPresenter.fetchBanner();
        mPresenter.fetchVipItem();
        mPresenter.fetchVIP();
    }

    @Override
    protected VipMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected VipPresenter obtainPresenter() {
        mPresenter = new VipPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initImg(String url) {
        Glide.with(this).load(url).into(img);
    }

    @Override
    public void initItem(List<VipItem> items) {
        vipItems.clear();
        vipItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initVip(UserVip userVip) {
        // The expiry is in epoch milliseconds and is shown through DateFormatter.getShortTime.
        txtStatus.setText("当前会员：" + userVip.getName() + "，到期：" + DateFormatter.getShortTime(userVip.getExpireTime()));
    }

    @Override
    public void placeOrder(Order order) {
        // Pays with the payType chosen in the sheet; the order itself carries only its id.
        mPresenter.pay(order.getOrderId(), payType);
    }

    @Override
    public void pay(final PayBean payBean) {
        // A payType other than 1 or 2 does nothing.
        switch (payType) {
            case 1:
                // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
                // posts its result to mHandler.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(VipActivity.this);
                        String result = alipay.pay(payBean.getPayToken(), true);

                        Message msg = new Message();
                        msg.what = 46;
                        msg.obj = result;
                        // Hands the result back to the main thread, where handleMessage builds a
                        // PayResult from msg.obj.
                        mHandler.sendMessage(msg);
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();

                break;
            case 2:
                // The WeChat outcome arrives later as a WxPayCallBack on the bus and is handled in
                // onWxPayBack.
                CommonUtil.doWxPay(msgApi, payBean.getPayToken());
                break;
        }
    }

    @Subscribe
    public void onWxPayBack(WxPayCallBack callBack) {
        // Only type 0 counts as success; other values show the callback's description.
        if (callBack.getType() == 0) {
            CommonUtil.showToastTip("支付成功");
            mPresenter.fetchVIP();
        } else {
            CommonUtil.showToastTip(callBack.getDesc());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews, so the bus keeps no reference to a destroyed
        // screen.
        AppService.getBus().unregister(this);
    }

    /**
     * Rows of the memberships on sale; a tap on a row or its button asks for the payment method.
     */
    class VipItemAdapter extends RecyclerView.Adapter<VipItemAdapter.VipItemViewHolder> {

        @Override
        public VipItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(VipActivity.this).inflate(R.layout.item_vip, parent, false);
            return new VipItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VipItemViewHolder holder, int position) {
            // The item is captured as final so each row's listener keeps its own item.
            final VipItem item = vipItems.get(position);
            holder.txtName.setText(item.getName());
            holder.txtDes.setText("有效期" + item.getDays() + "天");
            holder.txtNum.setText(item.getPrice() + "元");
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the sheet shows, because the sheet's listener reads itemId
                    // when a payment method is picked.
                    itemId = item.getId();
                    mSheet.show();
                }
            };
            // The row and its button share one listener, so either starts the same purchase.
            holder.itemView.setOnClickListener(listener);
            holder.btnPay.setOnClickListener(listener);
        }

        @Override
        public int getItemCount() {
            return vipItems.size();
        }

        class VipItemViewHolder extends RecyclerView.ViewHolder {

            TextView txtName;
            TextView txtDes;
            TextView txtNum;
            View btnPay;

            VipItemViewHolder(View itemView) {
                super(itemView);
                // The views are found once per holder and reused on every bind.
                txtName = itemView.findViewById(R.id.txt_name);
                txtDes = itemView.findViewById(R.id.txt_des);
                txtNum = itemView.findViewById(R.id.txt_num);
                btnPay = itemView.findViewById(R.id.btn_pay);
            }
        }
    }
}
