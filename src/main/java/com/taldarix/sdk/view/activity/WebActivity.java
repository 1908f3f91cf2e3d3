/*
 * Hosts an in-SDK WebView browser for a URL passed in the launching Intent, with back, forward,
 * refresh and close buttons and a progress indicator. Navigation history is kept in the inner
 * MyWebBackForwardList rather than read from the WebView. When a page finishes, a background HTTP
 * check decides whether to append the URL, and a follow-up task on the UI thread marks it current
 * and enables or disables the arrow buttons. Link clicks go through shouldOverrideLoading, which
 * hands rmst4o: URLs to an external app or offers a download dialog for matching APK links. The
 * activity registers with DownLoadManager in onCreate, and unregisters and tears down the WebView
 * in onDestroy.
 */
package com.taldarix.sdk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.taldarix.sdk.data.Url;
import com.taldarix.sdk.manager.DownLoadManager;
import com.taldarix.sdk.openapi.TaldarixApi;
import com.taldarix.sdk.utils.TaldarixLog;
import com.taldarix.sdk.utils.ThreadUtils;
import com.taldarix.sdk.view.activity.base.BaseActivity;
import com.taldarix.sdk.view.dialog.DownloadDialog;
import com.taldarix.sdk.view.indicator.WebIndicator;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 内置WebView
 */

public class WebActivity extends BaseActivity implements DownLoadManager.DownLoadListener,
        View.OnClickListener {

    public static final String TAG = "WebActivity";
    /**
     * Intent extra key read in onCreate; a missing or empty value makes the activity finish
     * immediately.
     */
    public static final String KEY_URL = "url";

    private WebView mWebView;
    private WebIndicator mWebIndicator;
    private ImageView mIvLast, mIvNext;
    /**
     * Custom history list; the back and forward buttons and the back key navigate through it
     * rather than through the WebView's own history.
     */
    private MyWebBackForwardList myWebBackForwardList;
    /**
     * Non-null while a download prompt is showing; downloadApk uses it to avoid opening a second
     * dialog.
     */
    private DownloadDialog downloadDialog;


    /**
     * NEW_TASK is set so that a non-activity Context, such as an application context, can start
     * this activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout("taldarix_webview_activity"));
        // Registered before the URL check, so even the early-finish path reaches the unregister
        // call in onDestroy.
        DownLoadManager.getInstance().registerDownLoadListener(this);
        String url = getIntent().getStringExtra(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView = (WebView) findViewById(getid("wv_content"));
        mWebIndicator = (WebIndicator) findViewById(getid("web_indicator"));
        mIvLast = (ImageView) findViewById(getid("iv_left"));
        mIvLast.setOnClickListener(this);
        mIvNext = (ImageView) findViewById(getid("iv_right"));
        mIvNext.setOnClickListener(this);
        findViewById(getid("iv_refresh")).setOnClickListener(this);
        findViewById(getid("iv_close")).setOnClickListener(this);
        // The history list must exist before initWebView and loadUrl, because the WebView
        // callbacks read it as soon as a page finishes.
        myWebBackForwardList = new MyWebBackForwardList();
        initWebView();
        loadUrl(url);
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress bands: 0 resets the indicator, 1–10 shows it, 11–94 updates the bar,
                // and 95 or more sets the value and hides it; for example 50 only moves the bar,
                // while 100 fills it and then hides it.
                if (newProgress == 0) {
                    mWebIndicator.reset();
                } else if (newProgress > 0 && newProgress <= 10) {
                    mWebIndicator.show();
                } else {
                    if (newProgress > 10 && newProgress < 95) {
                        mWebIndicator.setProgress(newProgress);
                    } else {
                        mWebIndicator.setProgress(newProgress);
                        mWebIndicator.hide();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            // 使用1x1的空白图片代替默认的视频封面
            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // The HTTP check runs off the UI thread because opening a connection and reading
                // the response code is network I/O; it returns true unless a non-IO exception
                // escapes, in which case futureTask.get() later throws ExecutionException.
                final FutureTask<Object> futureTask = new FutureTask<>(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        // 跳过301重定向以及与当前、前后记录相同的地址
                        try {
                            HttpURLConnection httpUrl = (HttpURLConnection) new URL(url).openConnection();
                            // Redirects are not followed so that a 301 answer from this exact URL
                            // is visible; such URLs are not recorded in the history.
                            httpUrl.setInstanceFollowRedirects(false);
                            if (httpUrl.getResponseCode() != HttpURLConnection.HTTP_MOVED_PERM) {
                                // getLastItem and getNextItem return null at the list ends, and
                                // equals(null) is false, so the edges never block a URL. These
                                // checks also keep a page reached by goBack or goForward from
                                // being appended again.
                                if (!url.equals(myWebBackForwardList.getCurrentItem()) && !url.equals(myWebBackForwardList.getLastItem())
                                        && !url.equals(myWebBackForwardList.getNextItem())) {
                                    myWebBackForwardList.add(url);
                                }
                            }
                            httpUrl.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
                ThreadUtils.getSinglePool().execute(futureTask);
                // 检查在单线程池中结束后，再回到UI线程更新记录与按钮，不在UI线程等待网络
                ThreadUtils.getSinglePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // This task is queued behind futureTask on the same pool, so when it posts
                        // this block the check has already finished and futureTask.get() on the UI
                        // thread returns without waiting, provided the pool runs tasks one at a
                        // time in order.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (futureTask.get() != null) {
                                        // setCurrentItem runs even when the URL was not appended,
                                        // so after goBack or goForward the index moves to the
                                        // existing entry; if the URL is not in the list, the index
                                        // stays where it was.
                                        myWebBackForwardList.setCurrentItem(url);
                                        // Each arrow shows an enabled or disabled drawable and is
                                        // clickable only when a history entry exists in that
                                        // direction.
                                        if (myWebBackForwardList.canGoBack()) {
                                            mIvLast.setImageDrawable(getResources().getDrawable(getDrawable
                                                    ("taldarix_image_last")));
                                            mIvLast.setClickable(true);

                                        } else {
                                            mIvLast.setImageDrawable(getResources().getDrawable(getDrawable
                                                    ("taldarix_image_last_disable")));
                                            mIvLast.setClickable(false);
                                        }
                                        if (myWebBackForwardList.canGoForward()) {
                                            mIvNext.setImageDrawable(getResources().getDrawable(getDrawable
                                                    ("taldarix_image_next")));
                                            mIvNext.setClickable(true);
                                        } else {
                                            mIvNext.setImageDrawable(getResources().getDrawable(getDrawable
                                                    ("taldarix_image_next_disable")));
                                            mIvNext.setClickable(false);
                                        }
                                    }
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads share shouldOverrideLoading: the WebResourceRequest one is used
                // on newer API levels and the deprecated String one on older ones; when the helper
                // declines, the default WebViewClient decision applies.
                boolean result = shouldOverrideLoading(view, request.getUrl().toString());
                return result || super.shouldOverrideUrlLoading(view, request);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = shouldOverrideLoading(view, url);
                return result || super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * Returns true when the URL has been handled outside the WebView. A rmst4o: URL is opened with
     * an ACTION_VIEW intent only if isTaldarixAppInstalled() is true; if starting it throws, the
     * method falls through to false and the WebView loads the URL itself. A matching APK link
     * opens the download prompt only when that check is false.
     */
    private Boolean shouldOverrideLoading(WebView view, String url) {
        TaldarixLog.i(TAG, "shouldOverrideLoading-url=" + url);
        if (url.startsWith("rmst4o:") && TaldarixApi.get().isTaldarixAppInstalled()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isTaldarixApkUrl(url) && !TaldarixApi.get().isTaldarixAppInstalled()) {
            downloadApk(url);
            return true;
        }
        return false;
    }

    private boolean isTaldarixApkUrl(String url) {
        // Matching is a case-insensitive substring test: a URL ending in Taldarix-Setup.APK
        // lowercases to taldarix-setup.apk and matches, while a .apk link without taldarix
        // anywhere in it does not.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.contains("taldarix") && lowerUrl.contains(".apk")) {
            return true;
        } else {
            return false;
        }
    }

    private void downloadApk(final String url) {
        if (downloadDialog != null) {
            return;
        }
        downloadDialog = new DownloadDialog(this, new DownloadDialog.DownloadListener() {
            @Override
            public void cancel() {
                // Both callbacks clear the field so that a later APK link can show a new prompt;
                // only confirm starts the download through DownLoadManager.
                downloadDialog = null;
            }

            @Override
            public void confirm() {
                downloadDialog = null;
                DownLoadManager.getInstance().download(url);
            }
        });
        downloadDialog.show();
    }

    private void loadUrl(String url) {
        // The URL passes through Url.generateSdkWebUrl before loading, and the indicator is shown
        // right away instead of waiting for the first progress callback.
        url = Url.generateSdkWebUrl(url);

        mWebView.loadUrl(url);
        mWebIndicator.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Resource ids come from getid at runtime, so they are not compile-time constants and
        // cannot be switch labels; this if-else chain compares them instead.
        if (id == getid("iv_close")) {
            finish();
        } else if (id == getid("iv_left")) {
            if (myWebBackForwardList.canGoBack()) {
                // goBack and goForward only load the neighbouring URL; the index moves later, when
                // onPageFinished sets that URL as current.
                myWebBackForwardList.goBack();
            }

        } else if (id == getid("iv_right")) {
            if (myWebBackForwardList.canGoForward()) {
                myWebBackForwardList.goForward();
            }

        } else if (id == getid("iv_refresh")) {
            mWebView.reload();

        }

    }

    @Override
    public void onBackPressed() {
        // The back key steps through the custom history first and closes the activity only when
        // there is no earlier entry.
        if (myWebBackForwardList.canGoBack()) {
            myWebBackForwardList.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is null here when onCreate finished early for an empty URL; clearWebView
        // returns at once in that case.
        clearWebView(mWebView);
        mWebView = null;
        DownLoadManager.getInstance().unRegisterDownLoadListener();
    }

    private void clearWebView(WebView webView) {
        if (null == webView) return;
        // Teardown runs only on the main thread, where WebView calls are made. Loading about:blank
        // and stopping first ends the current page before the view is detached from its parent and
        // destroyed.
        if (Looper.myLooper() != Looper.getMainLooper()) return;
        webView.loadUrl("about:blank");
        webView.stopLoading();
        if (null != webView.getHandler()) {
            webView.getHandler().removeCallbacksAndMessages(null);
        }
        webView.removeAllViews();
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
        }
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setTag(null);
        webView.clearHistory();
        webView.destroy();
    }


    @Override
    public void downloadSuccessful() {
    }


    /**
     * History of visited URLs in the order they were recorded, plus the current position; add
     * appends at the end and keeps entries after the current index. Example: with [A, B, C] and
     * index 1, back loads A and forward loads C; with an empty list the index is 0 and both
     * directions are disabled, since canGoForward tests 0 < -1.
     */
    class MyWebBackForwardList extends ArrayList<String> {

        private String currentItem;
        private int currentIndex;

        public MyWebBackForwardList() {
            super();
        }

        public String getCurrentItem() {
            return currentItem;
        }

        public void setCurrentItem(String currentItem) {
            this.currentItem = currentItem;
            // The loop does not stop at the first match, so if a URL occurs more than once its
            // last occurrence becomes the current index.
            for (int i = 0; i < size(); i++) {
                if (currentItem.equals(get(i))) {
                    this.currentIndex = i;
                }
            }
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public String getLastItem() {
            if (size() > 0 && currentIndex > 0) {
                return get(currentIndex - 1);
            }
            return null;
        }

        public String getNextItem() {
            if (size() > 0 && currentIndex < size() - 1) {
                return get(currentIndex + 1);
            }
            return null;
        }

        public boolean canGoBack() {
            return currentIndex > 0;
        }

        public boolean canGoForward() {
            return currentIndex < size() - 1;
        }

        public void goBack() {
            if (size() > 0 && currentIndex > 0) {
                mWebView.loadUrl(get(currentIndex - 1));
            }

        }

        public void goForward() {
            if (size() > 0 && currentIndex < size() - 1) {
                mWebView.loadUrl(get(currentIndex + 1));
            }

        }
    }

}
