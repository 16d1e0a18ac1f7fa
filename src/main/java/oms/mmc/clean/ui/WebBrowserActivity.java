/*
 * Opens the URL carried in the launching intent's data in a WebView with JavaScript, zoom and DOM
 * storage enabled. Every link the page follows goes through shouldOverrideUrlLoading, which hands
 * it to WeChat, the system browser, a dialer, another app or Google Play, or else loads it in
 * place. Back first walks the WebView history. Only when no history remains does it call the
 * optional version-specific MMCWebAdapter.onBack and finish. goBrowser builds the launch intent
 * and falls back to the system browser when this activity cannot be started.
 */
package oms.mmc.clean.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.clean.R;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.util.Util;
import oms.mmc.versionhelper.BaseVersionManager;
import oms.mmc.widget.MMCTopBarView;

/**
 * 网页浏览器
 */
public class WebBrowserActivity extends BaseMMCActivity {

    /**
     * Key passed to the version helper to look up this screen's MMCWebAdapter.
     */
    public static final String ADAPTER_KEY = "web_version_key";
    protected WebView mWebView;
    protected ProgressBar mProgressBar;
    protected MMCWebAdapter mWebAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isshowad" extra defaults to false when absent.
        boolean isShowAd = getIntent().getBooleanExtra("isshowad", false);
        requestAds(isShowAd);
        setContentView(R.layout.oms_mmc_webbrowser);

        // The adapter may be null; onBackPressed checks for it before use.
        mWebAdapter = (MMCWebAdapter) getVersionHelper().getVersionManager(this, ADAPTER_KEY);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle("返回");
        requestTopView(false);

        initWork();
        initView();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // The adapter is notified only when the WebView has no page to go back to, just before
            // the activity finishes.
            if (mWebAdapter != null) {
                mWebAdapter.onBack();
            }
            finish();
        }
    }

    private void initWork() {

    }

    private void initView() {

        mProgressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        mWebView = (WebView) findViewById(R.id.layout_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Activity window progress runs from 0 to 10000, so a page progress of 100 becomes
                // 10000.
                setProgress(newProgress * 100);
                // 更新进度条的进度,newProgress为0到100的整数
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // WeChat links are offered to the WeChat app first and loaded in the WebView only
                // if that fails.
                if (url.startsWith("http://weixin.qq.com/r/")) {
                    if (!MMCUtil.openWeixin(WebBrowserActivity.this, url, false)) {
                        view.loadUrl(url);
                    }
                } else if (url.endsWith(".apk")) {
                    if (!MMCUtil.goSystemBrowser(WebBrowserActivity.this, url)) {
                        view.loadUrl(url);
                    }
                } else if (url.startsWith("wtai:")){
                    // 拨打电话 
                    String tel = url.replace("wtai://wp/mc;", "tel:"); 
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tel)); 
                    try {
                        startActivity(intent); // 此处可能会因为该系统没有该应用APP造成异常，所以捕获异常，使其不崩溃。
                    } catch (Exception e) {
                        L.w(e.getMessage(), e);
                        view.loadUrl(tel); 
                    }
                } else if (!url.startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent); // 此处可能会因为该系统没有该应用APP造成异常，所以捕获异常，使其不崩溃。
                    } catch (Exception e) {
                        L.w(e.getMessage(), e);
                    }

                } else if (url.contains("https://play.google.com") && url.contains("id=")) {
                    String pn = url.split("id=")[1];
                    if (PackageUtil.getPackageInfo(WebBrowserActivity.this, pn) == null) {
                        MMCUtil.goGooglePlay(WebBrowserActivity.this, pn);
                    }
                } else {
                    view.loadUrl(url);
                }

                // Always returning true means the WebView never navigates on its own, so each
                // branch above must load or hand off the URL itself.
                return true;
            }
        });
        // The URL comes from the intent data that goBrowser sets.
        Uri data = getIntent().getData();
        String url = data.toString();
        if (!Util.isEmpty(url)) {
            mWebView.loadUrl(url);
            onEvent("browser", url);
        }
    }

    @Override
    protected void setupTopBarView(MMCTopBarView topbarview) {
        // A missing "topbarview_layout" extra reads as -1 and keeps the default layout.
        int layout = getIntent().getIntExtra("topbarview_layout", -1);
        if (layout != -1) {
            topbarview.setLayout(layout);
        }
    }

    @Override
    protected void setupTopLeftBottom(Button v) {
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 使用内置浏览器打开指定链接
     * 
     * @param context Context
     * @param url URL地址
     */
    public static void goBrowser(Context context, String url) {
        goBrowser(context, url, null);
    }

    /**
     * A given intent is copied, keeping its extras, and redirected to this activity.
     */
    public static void goBrowser(Context context, String url, Intent bIntent) {
        Intent intent;
        if (bIntent != null) {
            intent = new Intent(bIntent);
            intent.setClass(context, WebBrowserActivity.class);
        } else {
            intent = new Intent(context, WebBrowserActivity.class);
        }
        
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            L.w("是否忘记在manifest里声明 <activity name=\"oms.mmc.app." +
                    "WebBrowserActivity\" />", e);
            // If the activity cannot be started, the URL opens in the system browser instead.
            MMCUtil.goSystemBrowser(context, url);
        }
    }

    /**
     * Version-specific hook looked up under ADAPTER_KEY; its onBack runs when back leaves the
     * browser.
     */
    public static abstract class MMCWebAdapter extends BaseVersionManager {

        /**
         * 网页浏览器的返回,MMC程序可以根据自己需求覆写次方法
         */
        public abstract boolean onBack();
    }
}
