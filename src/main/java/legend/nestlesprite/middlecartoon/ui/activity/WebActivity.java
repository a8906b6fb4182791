/*
 * Hosts a WebView that loads the address passed in the "url" extra. A toolbar sits above it; its
 * back icon acts like the system back key, and its title is fixed. The screen uses a plain
 * MyPresenter and handles no clicks of its own. initViews runs after BaseActivity has bound the
 * views, so toolbar, txtTitle and web are already set when it starts.
 */
package legend.nestlesprite.middlecartoon.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import legend.nestlesprite.middlecartoon.R;
import legend.nestlesprite.middlecartoon.ui.base.BaseActivity;
import legend.nestlesprite.middlecartoon.ui.mvpview.MyMvpView;
import legend.nestlesprite.middlecartoon.ui.presenter.MyPresenter;

/**
 * Shows the web page given by the "url" extra; links open inside the page.
 */
public class WebActivity extends BaseActivity<MyMvpView, MyPresenter> implements MyMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.web)
    WebView web;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText("详情");

        // Without a WebViewClient, a link tapped in the page would be handed to another app
        // instead of loading in this view.
        web.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing or empty extra loads nothing, so the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        }
    }

    @Override
    protected MyMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MyPresenter obtainPresenter() {
        mPresenter = new MyPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }
}
