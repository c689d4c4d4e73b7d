/*
 * A WebView subclass that, once built, enables JavaScript, exposes a Java bridge object to page
 * scripts under the name local_obj and installs its own WebViewClient. Every method except the
 * constructors first passes its arguments, a fixed integer id and its parameter and return types
 * to PatchProxy.proxy along with the matching changeQuickRedirect field. When the result reports
 * isSupported, the method returns at once, handing back the proxied value if it has a return type,
 * and otherwise runs its own body. The client clears pageFinish when a load begins and sends page
 * completion to doFinished. Background work can start through three one-shot thread launchers, a
 * Handler whose messages end in doHandler, and a repeating Timer that destroy cancels.
 */
package com.renmevel.livemaps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renmevel.livemaps.utils.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AboutWebView extends WebView {

    /**
     * Static, so one redirect target is shared by all instances and passed into the proxy checks
     * of the outer class, while each inner or anonymous class declares its own instance field of
     * the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    private String testUrl = "https://www.google.com";
    private int versionCode = 0;

    private boolean hasAlert = false;

    private boolean pageStart = false;
    private boolean pageLoad = false;
    /**
     * Set to false by the client both when a URL is about to be loaded and when a page starts
     * loading.
     */
    private boolean pageFinish = false;

    private String testServer="192.168.1.1";
    private String testPort="8080";
    private String testPort2="80";
    private String testPort3="8000";

    private User userInfo = new User();

    private ArrayList<String> statusLog = new ArrayList<String>();
    /**
     * Serves as the logcat tag in getAlert.
     */
    private String log = "AboutWebView";

    /**
     * Stays null until refresh runs, which is why destroy checks it before cancelling.
     */
    private Timer timer;

    public AboutWebView(Context context){
        super(context);
        this.context = context;
        // init runs only after the super constructor has finished, so getSettings and
        // setWebViewClient act on a fully built WebView; all three constructors end the same way.
        init();
    }

    public AboutWebView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        init();
    }

    public AboutWebView(Context context, AttributeSet attrs, int defaultStle){
        super(context, attrs, defaultStle);
        this.context = context;
        init();
    }

    /**
     * Final step for each message the handler receives, using proxy id 1; when the proxy does not
     * take the call, it only prints a marker line.
     */
    private void doHandler(Message msg){
        if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1, new Class[]{Message.class}, Void.TYPE).isSupported){
            return;
        }
        System.out.println("----------doHandler-----------");
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view, so
     * handleMessage runs on that thread; the HandlerLeak lint check is suppressed for this
     * anonymous class.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        // Anonymous and inner classes each carry their own redirect field and their own ids (13 to
        // 23), separate from ids 1 to 12 used by the outer methods.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if(PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 13, new Class[]{Message.class}, Void.TYPE).isSupported){
                return;
            }
            super.handleMessage(msg);
            doHandler(msg);
        }
    };


    private void init(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // JavaScript must be on for page scripts to reach the local_obj bridge registered just
        // below.
        getSettings().setJavaScriptEnabled(true);
        setFocusableInTouchMode(true);
        // Pages reach the bridge as window.local_obj, and only methods annotated with
        // @JavascriptInterface are callable from script.
        addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        // This client resets pageFinish during navigation and forwards finished pages to
        // doFinished.
        setWebViewClient(new MyWebViewClient());
    }

    
    /**
     * Receives the same view and URL that onPageFinished was given, and is called before the base
     * callback.
     */
    private void doFinished(WebView webView, String rUrl){
        if(PatchProxy.proxy(new Object[]{webView, rUrl}, this, changeQuickRedirect, false, 3, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        System.out.println("----------doFinished-----------");
    }

    private void doThread(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Each call starts a new thread whose Runnable makes its own proxy check (id 14) before
        // calling runTh, so runTh runs off the calling thread; doThread2 and doThread3 follow the
        // same pattern with ids 15 and 16.
        new Thread( new Runnable(){
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                runTh();
            }
        }).start();
    }
    private void runTh(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], Void.TYPE).isSupported){
            return;
        }
        System.out.println("--------------runTh--------------");
    }

    private void doThread2(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6, new Class[0], Void.TYPE).isSupported){
            return;
        }
        new Thread( new Runnable(){
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                runTh2();
            }
        }).start();
    }
    private void runTh2(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7, new Class[0], Void.TYPE).isSupported){
            return;
        }
        System.out.println("--------------runTh2--------------");
    }

    private void doThread3(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8, new Class[0], Void.TYPE).isSupported){
            return;
        }
        new Thread( new Runnable(){
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                runTh3();
            }
        }).start();
    }
    private void runTh3(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9, new Class[0], Void.TYPE).isSupported){
            return;
        }
        System.out.println("--------------runTh3--------------");
    } 


    private void refresh(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // Each call assigns a new Timer, so destroy reaches only the Timer from the most recent
        // refresh.
        timer = new Timer();
        timer.schedule(new TimerTask(){
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17, new Class[0], Void.TYPE).isSupported){
                    return;
                }
                doRefresh();
            }
        }, 5000, 5000);
    }
    private void doRefresh(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11, new Class[0], Void.TYPE).isSupported){
            return;
        }
        System.out.println("----------doRefresh--------");
    }


    @Override
    public void destroy(){
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // The WebView is released first, and the refresh timer is stopped afterward if one exists;
        // if the proxy takes the call, neither step happens.
        super.destroy();
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Registered as local_obj; page script calls its annotated methods on a WebView background
     * thread, not on the UI thread.
     */
    final class InJavaScriptLocalObj{
        public ChangeQuickRedirect changeQuickRedirect;

        @JavascriptInterface
        public void showAlert(String gateway, String ip, String mac, String origin, String url, String status, String icallback){
            if(PatchProxy.proxy(new Object[]{gateway, ip, mac, origin, url, status, icallback}, this, changeQuickRedirect, false, 18, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported){
                return;
            }
            // The seven page-supplied strings are used only in the proxy check; after that the
            // method just prints a marker.
            System.out.println("----------showSource Nice----------");
        }

        @JavascriptInterface
        public String getAlert(String param1, String param2, String param3){
            // The result object is kept so that a supported proxy can supply the string returned
            // to the page; otherwise the call is logged at verbose level and the fixed string
            // "test" goes back to the script.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{param1, param2, param3}, this, changeQuickRedirect, false, 19, new Class[]{String.class, String.class, String.class}, String.class);
            if(result.isSupported)
            {
                return (String)result.result;
            }
            Log.v(log, "getAlert");
            return "test";
        }
    }

    final class MyWebViewClient extends WebViewClient{
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        @Nullable
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request){
            // Called for each resource request, off the UI thread; the base result is null by
            // default, which lets the WebView fetch the resource itself, while a supported proxy
            // can return its own response.
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, request}, this, changeQuickRedirect, false, 20, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class);
            if(result.isSupported){
                return (WebResourceResponse)result.result;
            }
            System.out.println("----------shouldInterceptRequest Nice----------");
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            PatchProxyResult result = PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 21, new Class[]{WebView.class, String.class}, Boolean.TYPE);
            if(result.isSupported){
                return (Boolean)result.result;
            }
            // Marks the page as unfinished before deferring to the base class, which returns false
            // so the WebView loads the URL itself.
            pageFinish = false;
            return super.shouldOverrideUrlLoading(view, url);
        }
        
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon){
            if(PatchProxy.proxy(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 22, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE).isSupported){
                return;
            }
            // Clears the flag again for loads that never pass through shouldOverrideUrlLoading,
            // such as one started with loadUrl.
            pageFinish = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url){
            if(PatchProxy.proxy(new Object[]{view, url}, this, changeQuickRedirect, false, 23, new Class[]{WebView.class, String.class}, Void.TYPE).isSupported){
                return;
            }
            doFinished(view, url);
            super.onPageFinished(view, url);
        }
    }
}
