/*
 * Main screen with a left navigation drawer and two switchable content tabs. initViews registers
 * the activity on the app event bus and fills the drawer header from the locally stored user when
 * GenApplication.sUid is positive, or shows a login prompt otherwise. It then adds both tab
 * fragments to one container and wires the tab, search and drawer-item clicks. onResume refreshes
 * the header and the global VIP flag and asks the presenter for VIP and wallet data; the fetched
 * balance comes back through initWallet. Banner ids arriving on the bus become a presenter detail
 * fetch, and startToDetail opens the detail screen.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.event.BannerVideoEvent;
import legend.nestlesprite.middlecartoon.model.pojo.Banner;
import legend.nestlesprite.middlecartoon.model.pojo.Category;
import legend.nestlesprite.middlecartoon.model.pojo.User;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.model.service.ModelHelper;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.fragment.FindFragment;
import legend.nestlesprite.middlecartoon.ui.fragment.RecFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.MainMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MainPresenter;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;

import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity<MainMvpView, MainPresenter> implements MainMvpView {

    @BindView(R.id.drawer)
    DrawerLayout drawerLayout;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.txt_rec)
    TextView txtRec;
    @BindView(R.id.txt_find)
    TextView txtFind;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.img_human)
    ImageView human;
    @BindView(R.id.avatar)
    CircleImageView imAvatar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_money)
    TextView txtMoney;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.ll_charge)
    LinearLayout llCharge;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.ll_setting)
    LinearLayout llSetting;
    @BindView(R.id.txt_login)
    TextView txtLogin;

    /**
     * Created once in initViews and afterwards only hidden or shown, never replaced, so each keeps
     * its view and state across tab switches.
     */
    private RecFragment recFragment;
    private FindFragment findFragment;
    /**
     * Index of the visible tab: 0 for recFragment and 1 for findFragment, matching the fragment
     * tags "0" and "1". The tab handlers use it to skip redundant transactions.
     */
    private int currentTab = 0;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {

        // Pairs with the unregister in onDestroy; without it bannerVideo never receives
        // BannerVideoEvent.
        AppService.getBus().register(this);

        human.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
        /**
         * data init
         */
        if (GenApplication.sUid > 0) {
            User user = ModelHelper.fetchUser();
            if(!TextUtils.isEmpty(user.getAvatar())){
                Glide.with(this).load(user.getAvatar()).into(imAvatar);
            }
            txtName.setText(user.getName());
            txtMoney.setText("账户余额："+user.getUserWallet().getMoney()+"元");
        }else {
            // In the logged-out state, name and balance are hidden and the login text is shown;
            // tapping it opens LoginActivity.
            txtMoney.setVisibility(View.GONE);
            txtName.setVisibility(View.GONE);
            txtLogin.setVisibility(View.VISIBLE);
            txtLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.startActivity(MainActivity.this, txtLogin, LoginActivity.class, null);
                }
            });
        }


        // These four drawer items use onClick below, which first sends logged-out users to
        // LoginActivity.
        llVip.setOnClickListener(this);
        llCharge.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        /**
         * two fragment init
         */
        recFragment = new RecFragment();
        findFragment = new FindFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both fragments go into the same container in one transaction with findFragment hidden,
        // so the Rec tab shows first, in line with currentTab starting at 0.
        ft.add(R.id.fl_container, recFragment, "0").add(R.id.fl_container, findFragment, "1").hide(findFragment).show(recFragment)
                .commit();
        txtRec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching away from the Find tab. resetColor restores both
                // labels, this label gets the blue background and white text, and then the
                // fragments swap.
                if (currentTab != 0) {
                    resetColor();
                    txtRec.setBackgroundResource(R.drawable.shp_main_blue);
                    txtRec.setTextColor(getResources().getColor(R.color.white));
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(findFragment).show(recFragment).commit();
                    currentTab = 0;
                }
            }
        });
        txtFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != 1) {
                    resetColor();
                    txtFind.setBackgroundResource(R.drawable.shp_main_blue);
                    txtFind.setTextColor(getResources().getColor(R.color.white));
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.hide(recFragment).show(findFragment).commit();
                    currentTab = 1;
                }
            }
        });
        // Replaces the listener set on imgSearch above, so a search tap opens SearchActivity
        // directly and does not pass through onClick's login check.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.startActivity(MainActivity.this, v, SearchActivity.class, null);
            }
        });
        /**
         * get vip info
         */
        if(GenApplication.sUid>0) {
            // Initial VIP and wallet requests are sent only for a logged-in user.
            mPresenter.fetchVIP();
            //get wallet info
            mPresenter.fetchWallet();
        }

    }

    /**
     * Returns both tab labels to the unselected look (white shape, primary-colour text); the
     * callers then highlight the chosen tab.
     */
    private void resetColor() {
        txtRec.setBackgroundResource(R.drawable.shp_main_white);
        txtRec.setTextColor(getResources().getColor(R.color.colorPrimary));

        txtFind.setBackgroundResource(R.drawable.shp_main_white);
        txtFind.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a name or avatar changed elsewhere shows up in
        // the drawer header.
        if(GenApplication.sUid>0) {
            /**
             * vip
             */
            User user = ModelHelper.fetchUser();
            if(!TextUtils.isEmpty(user.getAvatar())){
                Glide.with(this).load(user.getAvatar()).into(imAvatar);
            }
            // GenApplication.sVip mirrors whether the stored user has a VIP record: non-null gives
            // true, null gives false.
            if (user.getUserVip() != null) {
                GenApplication.sVip = true;
            }else {
                GenApplication.sVip = false;
            }
            mPresenter.fetchVIP();
            //get wallet info
            mPresenter.fetchWallet();
            txtName.setText(user.getName());
            // Shows the stored balance at once; initWallet later overwrites it with the fetched
            // value.
            txtMoney.setText("账户余额："+user.getUserWallet().getMoney()+"元");
        }
    }

    @Override
    protected MainMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MainPresenter obtainPresenter() {
        mPresenter = new MainPresenter();
        return mPresenter;
    }

    /**
     * This and the other empty callbacks below are MainMvpView members that this screen does not
     * use.
     */
    @Override
    public void initCategory(List<Category> categories) {

    }

    @Override
    public void onClick(View v) {
        // An sUid of 0 means logged out. The code shows a toast asking the user to log in first
        // and opens LoginActivity instead of the tapped item; the drawer stays as it is.
        if (GenApplication.sUid == 0) {
            CommonUtil.showToastTip("您还未登录，请登录后再操作");
            CommonUtil.startActivity(this, v, LoginActivity.class, null);
        } else {
            switch (v.getId()) {
                case R.id.ll_vip:
                    CommonUtil.startActivity(this, v, VipActivity.class, null);
                    break;
                case R.id.ll_charge:
                    CommonUtil.startActivity(this, v, ChargeActivity.class, null);
                    break;
                case R.id.ll_message:
                    CommonUtil.startActivity(this, v, MessageActivity.class, null);
                    break;
                case R.id.ll_setting:
                    CommonUtil.startActivity(this, v, SettingActivity.class, null);
                    break;
            }
            // After a drawer destination is launched the drawer is closed, so it is not still open
            // when the user comes back.
            if (drawerLayout.isShown()) {
                drawerLayout.closeDrawer(Gravity.START);
            }
        }
    }

    /**
     * 退出程序
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back handling, so back on this screen calls CommonUtil.exit instead
        // of just finishing the activity.
        CommonUtil.exit();
    }

    @Override
    public void initVideo(List<Video> videos) {

    }

    @Override
    public void autoRefresh(boolean b) {

    }

    @Override
    public void initBanner(List<Banner> banners) {

    }

    @Override
    public void initRecommend(List<Video> videos) {

    }

    @Override
    public void startToDetail(Video video) {
        Bundle bundle = new Bundle();
        // The video is passed as a Parcelable under the key "video", and DetailActivity must read
        // it with the same key.
        bundle.putParcelable("video",video);
        Intent intent = new Intent(this,DetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void initWallet(double money) {
        // Example: money 12.5 gives "账户余额：12.5元" (account balance: 12.5 yuan).
        txtMoney.setText("账户余额："+money+"元");
    }

    /**
     * Called by the bus for each posted BannerVideoEvent while the activity is registered; it only
     * forwards the event's id to the presenter's detail fetch.
     */
    @Subscribe
    public void bannerVideo(BannerVideoEvent event) {
        mPresenter.fetchDetail(event.getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds or calls a destroyed activity.
        AppService.getBus().unregister(this);
    }
}
