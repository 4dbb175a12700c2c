/*
 * Robolectric tests that drive MainActivity through its ActivityController and check the resulting
 * state through shadows: the last URL the WebView loaded, the JavaScript object registered as
 * tyy_web_game, the view tagged "TY", toasts and started intents. launch creates, starts and
 * resumes the activity and finds the WebView; signIn additionally advances the main looper so
 * delayed startup work can finish. Bridge calls only post to the looper, so those tests idle
 * before asserting. One test swaps NetHandler.checkorder for PaidOrderServer to get a paid-order
 * reply.
 */
package com.demo.demo.webgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.view.*;
import android.webkit.*;

import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.tywebgame.tyy_61828.R;

import java.time.Duration;
import java.util.regex.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String GAME_URL = "https://m.webgame-portal.example/index/h5game_jump.html?game_id=61828";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;

    void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    /**
     * No sign-in call is made here; the 1500 ms looper advance lets MainActivity's queued startup
     * work run before the reloaded URL and the float view are checked.
     */
    void signIn() {
        launch();
        idle(1500);
    }

    /**
     * idleFor runs every main-looper task due within the given time; idle(0) runs only tasks
     * already due, which is enough for the bridge's post calls.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    TYJS bridge() {
        return (TYJS) shadowOf(webView).getJavascriptInterface("tyy_web_game");
    }

    View floatView() {
        // The view is looked up by its tag anywhere in the decor view, so null means it is not
        // attached.
        return activity.getWindow().getDecorView().findViewWithTag("TY");
    }

    @Test
    public void launchLoadsGame() {
        // This cookie is set before launch so the null check below proves that launch clears
        // existing cookies.
        CookieManager.getInstance().setCookie("old.example", "a=b");
        launch();
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertNull(CookieManager.getInstance().getCookie("old.example"));
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        // The user agent is compared whole, so it is replaced, not appended to.
        assertEquals("tyy_web_game", settings.getUserAgentString());
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.getCacheMode());
        assertEquals(GAME_URL, lastUrl());
        View cover = activity.findViewById(R.id.splash);
        assertEquals(View.VISIBLE, cover.getVisibility());
        idle(1500);
        assertEquals(View.GONE, cover.getVisibility());
    }

    @Test
    public void signInReloadsWithToken() {
        signIn();
        // Expects the game URL followed by &user_token=<anything but &>&mem_id=<word chars>; for
        // "...game_id=61828&user_token=ab-12&mem_id=guest", group 1 is "ab-12".
        Matcher m = Pattern.compile(Pattern.quote(GAME_URL) + "&user_token=([^&]+)&mem_id=\\w+").matcher(lastUrl());
        assertTrue(lastUrl(), m.matches());
        // The login cookie carries the same token, set on the leading-dot domain so the m.
        // subdomain of the game page gets it.
        assertEquals("tianyuyou_logininfo=" + m.group(1), CookieManager.getInstance().getCookie(".webgame-portal.example"));
        assertNotNull(floatView());
    }

    @Test
    public void floatViewOnResumeOffOnStop() {
        signIn();
        // Stopping removes the float view and resuming adds it back; the controller calls follow
        // the lifecycle order.
        controller.pause().stop();
        assertNull(floatView());
        controller.restart().resume();
        assertNotNull(floatView());
    }

    @Test
    public void linkLoadsInWebView() {
        launch();
        String link = "https://m.webgame-portal.example/next.html";
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // true means the WebView does not load the URL itself; the same-site https link is loaded
        // by the activity, while the other host and even plain http on the same host are sent out
        // as started intents.
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        for (String outside : new String[]{"https://other.example/", "http://m.webgame-portal.example/"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, outside));
            assertEquals(outside, shadowOf(activity).getNextStartedActivity().getDataString());
        }
        assertEquals(link, lastUrl());
    }

    @Test
    public void backKeyLogsOut() {
        signIn();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A back event with repeat count 1 must not finish; a fresh press with repeat count 0 is
        // consumed and finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent.changeTimeRepeat(back, 0, 1));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readAssetsJson() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(MainActivity.readAssetsJson(context, "config_p.json").contains("\"61828\""));
        // A null context, an empty name and a missing file each give an empty string instead of
        // throwing.
        assertEquals("", MainActivity.readAssetsJson(null, "config_p.json"));
        assertEquals("", MainActivity.readAssetsJson(context, ""));
        assertEquals("", MainActivity.readAssetsJson(context, "missing.json"));
    }

    @Test
    public void payFromPage() {
        launch();
        bridge().支付(6.5, "role1", "s1", "Gems", "desc", "att", "rem");
        idle(0);
        // The toast text is the product name, a space and the double amount, so 6.5 prints as
        // "6.5".
        assertEquals("Gems 6.5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderUnpaid() {
        launch();
        bridge().checkorder("o1");
        idle(0);
        // With the unreplaced NetHandler.checkorder calling onInitFail, the activity shows this
        // failure toast and starts no payment.
        assertEquals("失败支付", ShadowToast.getTextOfLatestToast());
    }

    @Implements(NetHandler.class)
    public static class PaidOrderServer {
        @Implementation
        protected static void checkorder(String order, NetCallBack callBack) {
            // Echoes the order id back with amount "10" and real_amount "100".
            callBack.onInitSuccess("{\"order_id\":\"" + order + "\",\"amount\":\"10\",\"real_amount\":\"100\"}");
        }
    }

    @Test
    @Config(shadows = PaidOrderServer.class, instrumentedPackages = "com.sdk.tysdk.handle")
    public void orderPaidOpensPAct() {
        launch();
        bridge().checkorder("o9");
        idle(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TYPayParam param = (TYPayParam) intent.getSerializableExtra(PAct.PAY_PARAM);
        assertEquals("o9", param.order_no);
        // amount "10" arrives as money 10.0, real_amount stays the string "100", and rate is
        // expected as 10, the ratio of real_amount to amount in this reply.
        assertEquals(10, param.money, 0);
        assertEquals("100", param.real_amount);
        assertEquals(10, param.rate, 0);
        // Creating PAct from the captured intent runs Pay, whose error callback finishes the
        // activity during onCreate.
        assertTrue(Robolectric.buildActivity(PAct.class, intent).create().get().isFinishing());
    }
}
