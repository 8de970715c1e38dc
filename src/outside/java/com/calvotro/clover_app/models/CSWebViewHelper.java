/*
 * Builds a WebView with JavaScript, DOM storage, file access and wide viewport enabled, and mixed
 * content blocked. Downloads are handed to an external ACTION_VIEW intent. When the caller passes
 * no client, a default WebViewClient is installed. It filters each navigation in this order: the
 * listener, then the close rules, then the whitelist. It also pushes page titles to the listener.
 * For an AppCompatActivity, AndroidBug5497Workaround is first attached to the view with layoutId.
 * It watches global layout passes and shrinks or restores that view's height as the visible window
 * frame changes, for example when the soft keyboard opens. It unregisters its listener on
 * ON_DESTROY.
 */
package com.calvotro.clover_app.models;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvotro.myweek.OnLifecycleEvent;
import com.calvotro.myweek.R;
import androidx.appcompat.app.AppCompatActivity;
import com.calvotro.myweek.LifecycleEvent;
import com.calvotro.myweek.DateTimeUtils;
import com.calvotro.myweek.AppState;
import com.calvotro.myweek.LifecycleListener;

public class CSWebViewHelper {

    /**
     * 生成WebView
     *
     * @param context  context
     * @param layoutId 需要随软键盘调整高度的根布局id
     * @param client   client
     * @param listener 更新WebView的Title监听
     */
    public static WebView generateWebView(final Context context,
                                          int layoutId,
                                          WebViewClient client,
                                          final WebViewListener listener) {
        // Callers must handle a null return for a null context.
        if (context == null) { return null; }
        if (context instanceof AppCompatActivity) {
            // The workaround needs findViewById and a lifecycle, so other contexts get no keyboard
            // resizing.
            AndroidBug5497Workaround.assistActivity((AppCompatActivity) context, layoutId);
        }
        WebView webView;
        try {
            webView = new WebView(context);
        } catch (Exception e) {
            Context appContext = context.createConfigurationContext(new Configuration());
            webView = new WebView(appContext);
        }
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The WebView itself never downloads. Each download URL is offered to whichever activity
        // handles a browsable ACTION_VIEW, started from the context passed in.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url,
                                        String userAgent,
                                        String contentDisposition,
                                        String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
        // A caller-supplied client replaces everything below, including title updates and URL
        // filtering. The listener is used only by this default client.
        if (client == null) {
            client = new WebViewClient() {
                @Override
                @TargetApi(21)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Uri uri = request.getUrl();
                    if (uri != null) {
                        if (listener != null) {
                            String uriStr = uri.toString();
                            // The listener gets the first say. Returning true stops the navigation
                            // before the close and whitelist checks run.
                            if (listener.shouldOverrideUrlLoading(view, uriStr)) { return true; }
                        }

                        Context viewContext = view.getContext();
                        // The whitelist is read before the close rules but only applied after
                        // them. A tbopen URL or one with _close=true closes the page even if it is
                        // not whitelisted.
                        boolean isInWhiteList = DateTimeUtils.isUrlInWhiteList(viewContext, AppState.whiteList, uri.toString());
                        boolean isClose = false;

                        // tbopen 协议或带 _close 参数的链接关闭页面，不在白名单内的链接不加载
                        if("tbopen".equals(uri.getScheme())){
                            isClose = true;
                        } else {
                            try {
                                // Absent means false. The Android Uri parser treats "false" or "0"
                                // as false and any other value as true. For example, "?_close=1"
                                // closes and "?_close=0" does not. Opaque URIs such as mailto:
                                // throw on query access; that exception is swallowed and isClose
                                // stays false.
                                isClose = uri.getBooleanQueryParameter("_close", false);
                            } catch (Exception e) {
                            }
                        }
                        if (isClose) {
                            // For a non-Activity context nothing is finished, but the URL is still
                            // not loaded.
                            if(context instanceof Activity) {
                                ((Activity)context).finish();
                            }
                            return true;
                        } else if(!isInWhiteList) {
                            // Returning true cancels the navigation, so non-whitelisted links
                            // silently do nothing.
                            return true;
                        }
                    }
                    // Whitelisted URLs and requests with a null URI fall through to the default
                    // behaviour, and the WebView loads them itself. This overload is only called
                    // from API 21 on.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                    // Any SSL error cancels the load; no certificate error is ever proceeded past.
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if(listener != null) {
                        String title = view.getTitle();
                        listener.setTitle(title);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if(listener != null){
                        // A fixed placeholder title is shown while loading and replaced by the
                        // page title in onPageFinished.
                        listener.setTitle(context.getString(R.string.cs_title_webview));
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    if(listener != null) {
                        // After a resource or HTTP error, the listener gets whatever title the
                        // WebView currently reports.
                        listener.setTitle(view.getTitle());
                    }
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);

                    if(listener != null) {
                        listener.setTitle(view.getTitle());
                    }
                }
            };
        }

        webView.setWebViewClient(client);
        return webView;
    }

    /**
     * The default client ignores setTitle's return value. A true result from
     * shouldOverrideUrlLoading blocks the URL from loading.
     */
    public interface WebViewListener {
        boolean setTitle(String str);
        boolean shouldOverrideUrlLoading(WebView webView, String url);
    }

    public static class AndroidBug5497Workaround {

        private View mParentView;
        private ViewGroup.LayoutParams parentLayoutParams;
        private ViewTreeObserver.OnGlobalLayoutListener mListener;

        /**
         * No reference is kept here. The instance stays reachable through the layout listener and
         * lifecycle observer it registers.
         */
        public static void assistActivity(AppCompatActivity hostActivity, int layoutId) {
            new AndroidBug5497Workaround(hostActivity, layoutId);
        }

        /**
         * The parent's measured height from the first layout pass in which it is non-zero. It sets
         * the keyboard threshold and is the height restored on close.
         */
        private int usableHeightInit;

        private AndroidBug5497Workaround(AppCompatActivity hostActivity, int layoutId) {
            mParentView = hostActivity.findViewById(layoutId);
            // Without the target view, no layout listener or lifecycle observer is registered.
            if (mParentView == null) {
                return;
            }
            mListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(usableHeightInit == 0){
                        usableHeightInit = mParentView.getMeasuredHeight();
                    }
                    possiblyResizeChildOfContent();
                }
            };
            // This same LayoutParams object is mutated later, and requestLayout makes the change
            // take effect.
            parentLayoutParams = mParentView.getLayoutParams();

            // Registration is deferred to the view's message queue instead of happening during
            // construction.
            mParentView.post(new Runnable() {
                @Override
                public void run() {
                    //注册Root View布局监听，用来回调键盘事件
                    mParentView.getViewTreeObserver().addOnGlobalLayoutListener(mListener);
                }
            });
            // On destroy the listener is removed, so the ViewTreeObserver stops calling into the
            // finished activity's views. mListener is nulled afterwards.
            LifecycleListener lifecycleListener = new LifecycleListener() {
                @OnLifecycleEvent(LifecycleEvent.ON_DESTROY)
                public void onDestroy() {
                    if (mParentView != null && mListener != null) {
                        mParentView.getViewTreeObserver().removeOnGlobalLayoutListener(mListener);
                    }
                    mListener = null;
                }
            };

            hostActivity.getLifecycle().addObserver(lifecycleListener);
        }

        /**
         * The visible window frame shrinks by the part the soft keyboard covers.
         */
        private int computeUsableHeight() {
            Rect rect = new Rect();
            mParentView.getWindowVisibleDisplayFrame(rect);
            return rect.height();
        }

        private int rootViewVisibleHeightPrevious;
        private void possiblyResizeChildOfContent() {
            int usableHeightNow = computeUsableHeight();
            // The first call only records a baseline and resizes nothing.
            if(rootViewVisibleHeightPrevious == 0) {
                rootViewVisibleHeightPrevious = usableHeightNow;
                return;
            }

            if(rootViewVisibleHeightPrevious == usableHeightNow){
                return;
            }
            // Example: with an initial height of 2000 the threshold is 500. A drop from 2000 to
            // 1200 gives a difference of 800, so the height becomes 2000 - 800 = 1200. Going back
            // up to 2000 gives -800, so the height is reset to 2000. Changes of 500 or less on
            // either side leave the height alone.
            int heightDifference = rootViewVisibleHeightPrevious - usableHeightNow;

            //keyboard is showed.
            int threshold = usableHeightInit / 4;
            if(heightDifference > threshold){
                parentLayoutParams.height = usableHeightInit - heightDifference;
            }

            //keyboard is hided.
            if(heightDifference < -threshold){
                parentLayoutParams.height =usableHeightInit;
            }

            // A relayout is requested, and the baseline moves, even when no threshold was crossed.
            // Later changes are then measured from the latest frame.
            mParentView.requestLayout();
            rootViewVisibleHeightPrevious = usableHeightNow;
        }
    }
}
