/*
 * Shows one video's cover, title, tag and collapsible intro, splits its episodes into tabs of 24,
 * and plays a chosen episode in an embedded player. initViews reads the Video from the intent
 * extras, builds the tab titles and asks the presenter for the episode details, and initContents,
 * called back with that list, slices it into one BaseSetFragment per tab. A chosen episode arrives
 * as a ChooseSetEvent on the app bus and plays at once when it is free or the user is VIP;
 * otherwise the presenter is asked whether it was bought, which leads through isBuy, an optional
 * purchase dialog and buySucceed to playVideo. The orientation field, the static screen size and
 * the player's listeners keep the player at 16:9 in portrait and full screen in landscape, where
 * the detail content is hidden.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.core.AppService;
import legend.nestlesprite.middlecartoon.core.GenApplication;
import legend.nestlesprite.middlecartoon.model.event.ChooseSetEvent;
import legend.nestlesprite.middlecartoon.model.pojo.Video;
import legend.nestlesprite.middlecartoon.model.pojo.VideoDetail;
import legend.nestlesprite.middlecartoon.ui.adapter.TabViewPagerAdapter;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.fragment.BaseSetFragment;
import legend.nestlesprite.middlecartoon.ui.mvpview.DetailMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.DetailPresenter;
import legend.nestlesprite.middlecartoon.util.common.CommonUtil;
import legend.nestlesprite.middlecartoon.util.common.GenUIUtil;
import legend.nestlesprite.middlecartoon.util.common.StatusBarHelper;

import org.greenrobot.eventbus.Subscribe;

import top.horsttop.exoplayer.ui.ExoVideoPlaybackControlView;
import top.horsttop.exoplayer.ui.ExoVideoView;
import top.horsttop.exoplayer.ui.SimpleMediaSource;

public class DetailActivity extends BaseActivity<DetailMvpView,DetailPresenter> implements DetailMvpView {
    @BindView(R.id.img_cover)
    ImageView imgCover;
    /**
     * Detail content below the player; changeToLandscape hides it and changeToPortrait shows it
     * again.
     */
    @BindView(R.id.ll)
    NestedScrollView ll;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_tag)
    TextView txtTag;
    @BindView(R.id.txt_intro)
    TextView txtIntro;
    @BindView(R.id.img_open)
    ImageView imgOpen;
    @BindView(R.id.ll_open)
    LinearLayout llOpen;
    @BindView(R.id.ll_intro)
    LinearLayout llIntro;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private Video video;
    /**
     * Natural height of the intro block, captured once just before its first draw and used as the
     * expand target; it stays 0 until that pre-draw pass runs.
     */
    private int introHeight;
    /**
     * Whether the intro is open; flipped on each tap of llOpen so the next tap runs the opposite
     * animation.
     */
    private boolean expanded = false;
    /**
     * Filled by initSet and initContents in the same order, so title i labels fragment i in the
     * tab adapter.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Episode count from the Video; drives both the number of tabs and how initContents slices the
     * detail list.
     */
    private int num;
    /**
     * Source of the episode last chosen in chooseSet; playVideo reads it, so it must be set before
     * playback.
     */
    private String url;
    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;
    @BindView(R.id.playerView)
    ExoVideoView playerView;
    /**
     * Screen size in pixels, measured in initViews; changeToLandscape swaps the two, so they are
     * expected to be measured in portrait.
     */
    private static int sWidth;
    private static int sHeight;
    /**
     * Episode id from the last ChooseSetEvent, sent to watchRecord and to buy.
     */
    private int id;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initViews() {
        // Registration lets chooseSet receive events; onDestroy unregisters.
        AppService.getBus().register(this);
        // 从上一个Activity获取到初始数据
        video = getIntent().getExtras().getParcelable("video");
        // With no cover the image falls back to a fixed image address, so the header is never left
        // without a picture.
        if (!TextUtils.isEmpty(video.getCover())) {
            Glide.with(this)
                    .load(video.getCover())
                    .dontAnimate()
                    .centerCrop()
                    .into(imgCover);
        } else {
            Glide.with(this)
                    .load("http://juqing.9duw.com/UploadPic/2014-6/20146171754667635.jpg")
                    .dontAnimate()
                    .centerCrop()
                    .into(imgCover);
        }
        num = video.getPartsNum();
        txtName.setText(video.getTitle());
        txtIntro.setText(video.getIntro());
        // An empty tag leaves whatever text the layout gives txtTag.
        if (!TextUtils.isEmpty(video.getTag())) {
            txtTag.setText(video.getTag());
        }
        // Runs before the first layout so its pre-draw listener can measure the intro at full
        // height.
        initIntro();
        // Must run before the detail list arrives, because initContents loops over titles to
        // decide how many fragments to build.
        initSet();
        // The progress dialog stays until initContents dismisses it.
        GenUIUtil.showProgressDialog(this,"");
        mPresenter.fetchDetail(video.getId());
        // Kept so playVideo can send this video's id with the episode id.
        vid = video.getId();

        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        sHeight = dm.heightPixels;
        sWidth = dm.widthPixels;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.width = sWidth;
        // Keeps a 16:9 box at full width, for example 1080 px wide gives 1080 * 9 / 16 = 607 px
        // high after integer division.
        layoutParams.height = sWidth * 9 / 16;
        playerView.setLayoutParams(layoutParams);


        // Ties the top bar to the player controls: when they show the bar slides back to 0, when
        // they hide it slides up by mTopHeight.
        playerView.setControllerVisibilityListener(new ExoVideoPlaybackControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE){
                    showTop();
                }else{
                    hideTop();
                }
            }

        });

        StatusBarHelper.setStatusBarTrans(this, false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Orientation 1 is portrait, so the arrow leaves the screen there; in landscape it
                // forces sensor portrait and restores the small player and detail content.
                if (orientation == 1) {
                    onBackPressed();
                } else {
                    playerView.setPortrait(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    changeToPortrait();
                }
            }
        });
        // One-shot layout listener that removes itself first so it does not rerun on every layout;
        // it sizes the status-bar placeholder to the real status bar and sets mTopHeight to that
        // height plus the pd48 dimension, for example 72 px plus 144 px gives 216 px.
        toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = viewStatusBarHolder.getLayoutParams();
                int height = StatusBarHelper.measureStatusHeight(DetailActivity.this);
                params.height = height;
                viewStatusBarHolder.setLayoutParams(params);
                mTopHeight = (int) (height + getResources().getDimension(R.dimen.pd48));
            }
        });

        initPlayer();

    }
    /**
     * Distance hideTop slides the top bar up; 0 until the toolbar's first layout, so hiding before
     * then moves nothing.
     */
    private int mTopHeight;

    /**
     * Slides the bar fully off the top in 200 ms, relative to its laid-out position.
     */
    private void hideTop() {
        llTop.animate().translationY(-mTopHeight).setDuration(200).start();
    }
    private void showTop() {
        llTop.animate().translationY(0).setDuration(200).start();
    }

    @BindView(R.id.view_statusBar_holder)
    View viewStatusBarHolder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    /**
     * Wires the player's back, orientation and full-screen callbacks; the player reports 0 for
     * portrait and 1 for landscape, unlike the activity's own orientation field, which uses 1 and
     * 2.
     */
    private void initPlayer() {
        playerView.setBackListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isPortrait) {
                // A back tap in portrait closes the activity; in landscape it is left to the
                // player, since the listener returns false.
                if (isPortrait){
                    finish();
                }
                return false;
            }
        });

        playerView.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChange(int orientation) {
                if (orientation == 0) {
                    changeToPortrait();
                } else if (orientation == 1) {
                    changeToLandscape();
                }
            }
        });

        // Takes no action of its own and returns false, leaving full-screen taps to the player.
        playerView.setFullScreenListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View view, boolean isPortrait) {
                return false;
            }
        });
    }

    /**
     * Hides the cover mask, wraps the URL in a SimpleMediaSource and starts playback, logging how
     * many milliseconds play() took to return.
     */
    private void preparePlayer(String url) {
        rlMask.setVisibility(View.GONE);
        SimpleMediaSource mediaSource = new SimpleMediaSource(url);
        mediaSource.setDisplayName("cartoon ");
        Log.d("cartoon " , " START PREPARE ");
        long timeStart =  System.currentTimeMillis();
        playerView.play(mediaSource);
        long timeEnd =  System.currentTimeMillis();
        Log.d("cartoon " , "PREPARE TIME :" + (timeEnd - timeStart) +" ms ");

    }

    /**
     * 1 for portrait and 2 for landscape; starts as portrait and decides what the toolbar back
     * arrow does.
     */
    private int orientation = 1;

    /**
     * Restores the 16:9 box at screen width and shows the detail content again.
     */
    private void changeToPortrait() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.width = sWidth;
        layoutParams.height = sWidth * 9 / 16;
        playerView.setLayoutParams(layoutParams);
        ll.setVisibility(View.VISIBLE);
        orientation = 1;
    }

    /**
     * Swaps the measured sizes so the player fills the rotated screen, for example 1080x1920
     * measured in portrait gives a 1920x1080 box.
     */
    private void changeToLandscape() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.width = sHeight;
        layoutParams.height = sWidth;
        playerView.setLayoutParams(layoutParams);
        ll.setVisibility(View.GONE);
        orientation = 2;
    }


    /**
     * Above API 23 the player resumes in onStart and pauses in onStop, while at 23 and below it
     * resumes in onResume and pauses in onPause; each pair splits on the same test so every resume
     * has a matching pause.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            playerView.resume();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Util.SDK_INT <= 23) {
            playerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            playerView.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            playerView.pause();
        }
    }

    /**
     * Releases the player before unregistering from the bus and letting the base class tear down.
     */
    @Override
    protected void onDestroy() {
        playerView.releaseSelfPlayer();
        AppService.getBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Back in portrait finishes at once; in landscape it only toggles the player back to portrait
     * and consumes the key by returning true. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (playerView.isPortrait()) {

                finish();
                return false;
            } else {
                playerView.toggleControllerOrientation();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }


    private void initSet() {
        // Splits the episodes into tabs of 24, with the remainder on the last tab. For example,
        // num = 50 gives "1-24", "25-48" and "49-50", num = 49 gives a last tab titled just "49",
        // num = 48 gives two tabs and num = 0 none.
        for (int i = 0; i < (num + 23) / 24; i++) {
            if (i < num / 24) {
                titles.add(String.valueOf(i * 24 + 1) + "-" + String.valueOf((i + 1) * 24));
            } else {
                if (i * 24 + 1 == num) {
                    titles.add(String.valueOf(num));
                } else {
                    titles.add(String.valueOf(i * 24 + 1) + "-" + String.valueOf(num));
                }
            }

        }

    }

    /**
     * Gives full tab i indices i*24 to i*24+23 and the last tab i*24 up to num-1, matching
     * initSet's titles; for num = 50 the third tab gets indices 48 and 49. The list must hold at
     * least num entries, and each slice reaches its fragment under the key set.
     */
    @Override
    public void initContents(List<VideoDetail> videoDetails) {
        GenUIUtil.dismissProgressDialog();
        for (int i = 0; i < titles.size(); i++) {
            ArrayList<VideoDetail> detailList = new ArrayList<>();
            if (i < num / 24) {
                for (int j = 0; j < 24; j++) {
                    detailList.add(videoDetails.get(i * 24 + j));
                }
            } else {
                for (int k = i * 24; k < num; k++) {
                    detailList.add(videoDetails.get(k));
                }
            }
            BaseSetFragment fragment = new BaseSetFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("set", detailList);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The adapter is built only after every fragment exists, and the tab strip takes its
        // labels from the pager.
        tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabViewPagerAdapter);
        tab.setupWithViewPager(viewPager);

    }

    /**
     * The pre-draw listener removes itself, stores the laid-out height, then sets the height to 0,
     * so the intro starts collapsed while its full height is still known for expanding.
     */
    private void initIntro() {
        llIntro.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                llIntro.getViewTreeObserver().removeOnPreDrawListener(this);
                introHeight = llIntro.getHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llIntro.getLayoutParams();
                layoutParams.height = 0;
                llIntro.setLayoutParams(layoutParams);
                return true;
            }
        });
        // Each tap turns the arrow by 180 degrees, one way or the other, and animates the intro's
        // height between 0 and introHeight.
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    rotateAnimation(imgOpen, -180);
                    collapseAnimator(llIntro, introHeight);
                    expanded = false;
                } else {
                    rotateAnimation(imgOpen, 180);
                    expandAnimator(llIntro, introHeight);
                    expanded = true;
                }

            }
        });
    }


    /**
     * Moves the height linearly from height to 0 over 300 ms, writing the truncated value into the
     * layout params each frame; halfway with height 200 it sets 100. The animated Float is unboxed
     * to float before the int cast.
     */
    private void collapseAnimator(final View view, int height) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(height, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Log.i("updateCollapse", ((float) animation.getAnimatedValue()) + "");

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = (int) (float) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(300).start();
    }

    /**
     * Mirror of collapseAnimator, going from 0 up to height over 300 ms.
     */
    private void expandAnimator(final View view, int height) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, height);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Log.i("updateExpand", ((float) animation.getAnimatedValue()) + "");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = (int) (float) animation.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.setDuration(300).start();

    }


    /**
     * rotationBy is relative, so +180 then -180 brings the arrow back to where it started; the
     * turn decelerates over 300 ms. The clickable state is read before the animation starts so it
     * can be put back afterwards.
     */
    private void rotateAnimation(final View view, float value) {
        final boolean clickable = view.isClickable();
        view.animate()
                .rotationBy(value)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator(3))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The rotated view ignores clicks until the rotation ends or is cancelled,
                        // then gets its earlier state back, so taps on it still reach its parent.
                        view.setClickable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setClickable(clickable);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setClickable(clickable);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
    }

    /**
     * Id of the video from initViews, sent with the episode id when a watch is recorded.
     */
    private int vid;
    /**
     * Kept in a field so the VIP button's handler can dismiss the purchase dialog.
     */
    private AlertDialog dialog;

    @Override
    public void onClick(View view) {
    }

    /**
     * Records the watch for vid and id, then plays url; both are set by chooseSet, so this must
     * follow an episode choice.
     */
    private void playVideo(){
        mPresenter.watchRecord(vid, id);
        preparePlayer(url);
    }

    /**
     * 1 means the episode is owned and plays at once; any other value opens a dialog with the
     * price and a VIP button that opens VipActivity and dismisses it. Confirming calls buy(id),
     * whose success arrives at buySucceed.
     */
    @Override
    public void isBuy(int isBuy) {
        if (isBuy == 1) {
            CommonUtil.showToastTip("播放" + videoTitle);
            playVideo();
        } else {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_buy_video, null);
            TextView textView = view.findViewById(R.id.txt);
            Button button = view.findViewById(R.id.btn);
            textView.setText("观看本节视频需支付" + videoPrice + "元,开通会员免费看。");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.startActivity(DetailActivity.this, v, VipActivity.class, null);
                    dialog.dismiss();

                }
            });
            dialog = new AlertDialog.Builder(this)
                    .setView(view)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GenUIUtil.dismissTipDialog();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPresenter.buy(id);

                        }
                    })
                    .show();
        }
    }

    @Override
    public void buySucceed() {
        playVideo();
    }


    /**
     * Set by chooseSet and used in the play toasts and in the price text of the purchase dialog.
     */
    private String videoTitle = "";
    private double videoPrice = 0D;

    /**
     * Stores the episode's id, title, price and source before deciding how to play. A freeType of
     * 0 plays at once, a VIP user plays a paid episode for free, and anyone else waits for the
     * presenter's isBuy answer.
     */
    @Subscribe
    public void chooseSet(ChooseSetEvent event) {
        id = event.getId();
        videoTitle = event.getDetail().getTitle();
        videoPrice = event.getDetail().getPrice();
        VideoDetail detail = event.getDetail();
        url = detail.getOriginUrl();
        if (detail.getFreeType() == 0) {
            CommonUtil.showToastTip("播放" + videoTitle);
            playVideo();
        } else {
            if (GenApplication.sVip){
                playVideo();
                CommonUtil.showToastTip("您是VIP会员，为您免费播放" + videoTitle);
            }else{
                mPresenter.isBuy(detail.getId());
            }
        }
    }


    @Override
    protected DetailMvpView obtainMvpView() {
        return this;
    }

    /**
     * The new presenter is stored in mPresenter as well as returned, so presenter calls made in
     * this activity use it.
     */
    @Override
    protected DetailPresenter obtainPresenter() {
        mPresenter = new DetailPresenter();
        return mPresenter;
    }
}
