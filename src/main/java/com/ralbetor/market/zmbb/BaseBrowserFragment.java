/*
 * Hosts a WebView inside a fragment. onCreate reads the "url" and "onclick_url" arguments.
 * onCreateView builds the AdvancedWebView through initWebView, installs the subclass's
 * WebViewClient and WebChromeClient, and adds a hidden error view after it in root_container.
 * Pages can start downloads, which go to the system DownloadManager, and can call JsBridge, which
 * asks for storage permission through EasyPermissions. onDestroy wipes history, caches, WebView
 * databases and cache directories through clearWebCache, so webView and webCacheDir, set in
 * onCreateView, must exist by then. Nothing here loads a page by itself; subclasses call
 * loadInitialUrl or loadUrl.
 */
package com.ralbetor.market.zmbb;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralbetor.market.R;
import com.ralbetor.market.util.tools.AppHelper;
import com.ralbetor.market.views.AdvancedWebView;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("ClickableViewAccessibility")
public abstract class BaseBrowserFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Read from the "onclick_url" argument in onCreate; not otherwise used in this class.
     */
    public String onclickUrl;
    public String pageTitle;
    protected boolean cacheClearPending;
    /**
     * Set true when the error view's reload button fires; nothing in this class clears it.
     */
    protected boolean reloadPending;
    /**
     * Taken from the "url" argument; loadInitialUrl loads it.
     */
    protected String url;
    protected ViewGroup rootContainer;
    protected View errorView;
    private AdvancedWebView webView;
    protected ProgressBar progressBar;
    private OnPageLoadListener pageLoadListener;
    private OnPageFinishListener pageFinishListener;
    /**
     * Time of the last ACTION_UP seen by the touch filter, in milliseconds.
     */
    private long lastClickTime;
    /**
     * Private app directory used as the WebView database path, and deleted again by clearWebCache.
     */
    private String webCacheDir;

    public OnPageLoadListener getPageLoadListener() {
        return pageLoadListener;
    }

    public void setPageLoadListener(OnPageLoadListener pageLoadListener) {
        this.pageLoadListener = pageLoadListener;
    }

    public OnPageFinishListener getPageFinishListener() {
        return pageFinishListener;
    }

    public void setPageFinishListener(OnPageFinishListener pageFinishListener) {
        this.pageFinishListener = pageFinishListener;
    }

    /**
     * Called once per onCreateView, so each new view gets a fresh client.
     */
    protected abstract WebViewClient createWebViewClient();

    protected abstract WebChromeClient createWebChromeClient();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            onclickUrl = getArguments().getString("onclick_url");
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Does not call BaseFragment.onCreateView, so every call inflates a new layout and
        // replaces rootView.
        rootView = inflater.inflate(R.layout.base_browser_fragment, container, false);
        rootContainer = (ViewGroup) rootView.findViewById(R.id.root_container);
        initWebView(getActivity());
        webView.setWebViewClient(createWebViewClient());
        WebChromeClient chromeClient = createWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        // Passes the same chrome client to VdsAgent when its isRightClass check for this call
        // succeeds.
        if (VdsAgent.isRightClass("com/ralbetor/market/views/AdvancedWebView", "setWebChromeClient",
                "(Landroid/webkit/WebChromeClient;)V", "android/webkit/WebView")) {
            VdsAgent.setWebChromeClient((WebView) webView, chromeClient);
        }
        // Swallows an ACTION_UP that comes less than 400 ms after the previous one, so quick
        // repeated taps don't reach the page. Every ACTION_UP, swallowed or not, resets
        // lastClickTime. Ups at 1000, 1300 and 1650 ms give gaps of 300 and 350, so the last two
        // are consumed, while a later one at 2100 ms (gap 450) passes. Returning false leaves
        // every other event to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime < 400) {
                        lastClickTime = currentTimeMillis;
                        return true;
                    } else
                        lastClickTime = currentTimeMillis;
                }
                return false;
            }
        });
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        rootContainer.addView(webView);

        // The error view is added after the WebView and starts hidden.
        errorView = createErrorView();
        rootContainer.addView(errorView);
        errorView.setVisibility(View.GONE);

        return rootView;
    }

    private void initWebView(Context context) {
        // The WebView is built from code rather than the layout, and initWebView must run before
        // any other use of webView.
        webView = new AdvancedWebView(context);
        webView.setDownloadListener(new DownloadHandler());
        // Exposes JsBridge to page scripts under the name "hltj"; only its @JavascriptInterface
        // methods are reachable from JavaScript.
        webView.addJavascriptInterface(new JsBridge(getActivity()), "hltj");
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // With the app cache off and LOAD_NO_CACHE below, pages are fetched from the network
        // rather than from the HTTP cache.
        ws.setAppCacheEnabled(false);
        ws.setBuiltInZoomControls(true);
        // Keeps pinch zoom but hides the on-screen zoom buttons, on API 11 and later where that
        // setting exists.
        if (Build.VERSION.SDK_INT >= 11) {
            ws.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, compatibility mode lets an HTTPS page load some HTTP content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // getDir creates the directory when missing; its path is kept so clearWebCache can remove
        // it later.
        webCacheDir = context.getApplicationContext().getDir("webCache", Context.MODE_PRIVATE).getPath();
        webView.getSettings().setDatabasePath(webCacheDir);

        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setUseWideViewPort(true);

        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setUserAgentString(AppHelper.saveUserAgent(getActivity()));
    }

    private View createErrorView() {
        // Inflated with no parent because onCreateView adds it to rootContainer itself.
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_layout, null);
        errorView.findViewById(R.id.btn_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retries the current page; hiding the error view again is left to other code.
                webView.reload();
                reloadPending = true;
            }
        });
        return errorView;
    }

    /**
     * Queues the file with the system DownloadManager, allowed over Wi-Fi, mobile, metered and
     * roaming networks, with a notification that stays after completion.
     */
    private void downloadFile(String url, String disposition, String mimetype) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("示例应用");
        request.setAllowedOverMetered(true);
        request.setVisibleInDownloadsUi(true);
        request.setShowRunningNotification(true);
        request.setAllowedOverRoaming(true);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);

        // The name comes from the URL, Content-Disposition and MIME type; "update.apk" is used if
        // that yields an empty name.
        String fileName = URLUtil.guessFileName(url, disposition, mimetype);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "update.apk";
        }
        Log.i("fileName:{}", fileName);
        // Saves to the public Downloads directory, which is why JsBridge can ask for
        // WRITE_EXTERNAL_STORAGE.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        assert dm != null;
        long downloadId = dm.enqueue(request);
        Log.i("downloadId:{}", downloadId + "");
    }

    @Override
    public void onDestroy() {
        // Order matters: the WebView is removed from the hierarchy first, the cache is cleared
        // while webView is still usable, and destroy comes last.
        rootContainer.removeAllViews();
        webView.freeMemory();
        clearWebCache();
        webView.destroy();
        super.onDestroy();
    }


    /**
     * Forwards each download the page starts to downloadFile; the user agent and content length
     * are not used.
     */
    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            downloadFile(url, contentDisposition, mimetype);
        }
    }

    protected void loadInitialUrl() {
        loadUrlInView(webView, url);
    }

    /**
     * Loads the URL directly, without the empty, app-link and user-agent handling that
     * loadUrlInView applies. The tracked flag lets at most one of the two VdsAgent.loadUrl reports
     * run.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
        boolean tracked = false;
        if (VdsAgent.isRightClass("com/ralbetor/market/views/AdvancedWebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) webView, url);
            tracked = true;
        }
        if (!tracked && VdsAgent.isRightClass("com/ralbetor/market/views/AdvancedWebView", "loadUrl",
                "(Ljava/lang/String;)V", "com/tencent/smtt/sdk/WebView")) {
            VdsAgent.loadUrl((View) webView, url);
        }
    }

    protected void loadUrlInView(WebView view, String url) {
        // Does nothing for a null view, an empty URL or a URL that UrlUtils.isAppLink accepts.
        // Otherwise it refreshes the user agent before each load.
        if (view != null && !TextUtils.isEmpty(url) && !UrlUtils.isAppLink(url)) {
            String ua = AppHelper.saveUserAgent(getActivity());
            view.getSettings().setUserAgentString(ua);
            view.loadUrl(url);
            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) view, url);
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Needs an attached activity and the webCacheDir set during onCreateView. The database
     * deletions are wrapped so a failure there still lets the directory cleanup run.
     */
    public void clearWebCache() {
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        try {
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both File objects point at webCacheDir, so the second existence check finds nothing once
        // the first deletion has run.
        File appCacheDir = new File(webCacheDir);
        Log.e("BaseBrowserFragment=", "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(webCacheDir);
        Log.e("BaseBrowserFragment=", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除 webview 目录下的文件
        String filepath = getActivity().getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath();
        File webviewCacheImgDir = new File(filepath);
        if (webviewCacheImgDir.exists() && webviewCacheImgDir.isDirectory()) {
            final File[] files = webviewCacheImgDir.listFiles();
            for (File file : files) {
                //文件删除
                file.delete();
            }
            webviewCacheImgDir.delete();
        }

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteRecursively(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteRecursively(appCacheDir);
        }
    }

    /**
     * Depth first: children are deleted before their directory, then f itself. A path that is
     * missing is only logged.
     */
    public void deleteRecursively(File f) {
        Log.i("BaseBrowserFragment=", "delete file path=" + f.getAbsolutePath());
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] files = f.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
            }
            f.delete();
        } else {
            Log.e("BaseBrowserFragment=", "delete file no exists " + f.getAbsolutePath());
        }

    }

    /**
     * Methods here are called from page JavaScript through the "hltj" name registered in
     * initWebView.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void toast(String text) {
        }


        @JavascriptInterface
        public void applyPermission() {
            // Lets the page trigger the storage permission request.
            methodRequiresTwoPermission();
        }
    }

    public interface OnPageLoadListener {
        void onPageLoad(String url);
    }

    public interface OnPageFinishListener {
        void onPageFinish(String url);
    }


    /**
     * Checked and requested together under request code 126.
     */
    String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * EasyPermissions calls this method again once every permission for code 126 is granted. When
     * the permission is already held, nothing happens.
     */
    @AfterPermissionGranted(126)
    private void methodRequiresTwoPermission() {
        if (!hasStoragePermission()) {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage), 126, storagePermissions);
        }
    }

    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(getActivity(), storagePermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only when the user has chosen "don't ask again" does a dialog explain that storage
        // permission is missing and offer the app settings screen; a plain denial shows nothing.
        // The tracked flag stops after the first VdsAgent report whose isRightClass check
        // succeeds.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog dialog = new AppSettingsDialog.Builder(this).a("权限申请")
                    .b("没有储存请求的权限，此应用程序可能无法正常工作。 打开应用程序设置屏幕以修改应用程序权限")
                    .build();
            dialog.show();
            boolean tracked = false;
            if (VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/app/Dialog")) {
                VdsAgent.showDialog((Dialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/widget/Toast")) {
                VdsAgent.showToast((Toast) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/app/TimePickerDialog")) {
                VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
                tracked = true;
            }
            if (!tracked && VdsAgent.isRightClass("pub/devrel/easypermissions/AppSettingsDialog", "show", "()V",
                    "android/widget/PopupMenu")) {
                VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
            }
        }
    }


}
