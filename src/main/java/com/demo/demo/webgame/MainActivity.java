/*
 * Hosts a web game full screen in a WebView and ties it to an SDK for login, a floating view,
 * logout and payment. onCreate clears cookies, configures the WebView, reads SDK keys from an
 * assets JSON file, builds the game URL from the app id and loads it. After a 1.5 s splash it
 * initialises the SDK and, only on success, starts login. A successful login appends the token and
 * member id to the shared url field, writes the token cookie and reloads. Order checks and
 * payments go through SDK calls and PAct.
 */
package com.demo.demo.webgame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;
import com.sdk.tysdk.utils.JsonUtil;
import com.tywebgame.tyy_61828.R;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    private JSONObject mJsonObject;
    private JSONObject mSdkParams;
    private String mConfigJson;
    String config_file_name = "config_p.json";//固定的
    /**
     * The leading dot makes this work as a cookie domain for every subdomain and as a suffix in
     * the link check, where "m.webgame-portal.example" becomes ".m.webgame-portal.example" and
     * matches, but "otherwebgame-portal.example" does not.
     */
    static final String GAME_DOMAIN = ".webgame-portal.example";//登录cookie的域，也是可信链接的域
    /**
     * The URL ends in "game_id=" so that appending the app id completes the query, and login later
     * appends more parameters to this same field.
     */
    String url = "https://m.webgame-portal.example/index/h5game_jump.html?game_id=";//固定的
    private WebView mWebView;
    private TYParam mTyParam = new TYParam();
    /**
     * Stays empty until loginSuccess sets it, so the cookie written in onCreate carries an empty
     * token.
     */
    String mUser_token = "";//登录接口返回的mUser_token，每次登录都要取



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        final View splashView = findViewById(R.id.splash);


        // Clears cookies before the first load so that a login cookie from an earlier session does
        // not reach the game page.
        removeCookie(MainActivity.this);
        mWebView = findViewById(R.id.webview);
        setWebView(mWebView);

        /**
         * 读取assets中的配置文件，取出SDK参数
         */
        mConfigJson = readAssetsJson(this, config_file_name);
        try {
            mJsonObject = new JSONObject(mConfigJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The SDK keys are expected inside an object named "sdk_p" in the config file.
        mSdkParams = mJsonObject.optJSONObject("sdk_p");
        mTyParam.TY_APPID = mSdkParams.optString("TY_APPID");
        mTyParam.TY_CLIENTID = mSdkParams.optString("TY_CLIENTID");
        mTyParam.TY_CLIENTKEY = mSdkParams.optString("TY_CLIENTKEY");

        // For example, app id "123" gives "...h5game_jump.html?game_id=123".
        url = url + mTyParam.TY_APPID;//拼接字符串
        synCookies(MainActivity.this, url);//这里输入初始的url就可以了
        mWebView.loadUrl(url);


        // The Handler is created on the main thread, so after 1500 ms the splash is hidden and
        // next runs on the UI thread, after the page load has already started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashView.setVisibility(View.GONE);
                next();
            }
        }, 1500);

    }

    void next() {
        // Login starts only from onSuccess, and no other init outcome is handled here.
        TYFactory.getTYApi().initSDK(this, mTyParam, false, new InitSDKListener() {
            @Override
            public void onSuccess() {
                login();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating view is shown on every resume and removed in onStop, so it tracks
        // visibility; loginSuccess also shows it.
        TYFactory.getTYApi().showFloatView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TYFactory.getTYApi().removeFloatView(this);
    }

    /**
     * 获取assets json
     *
     * @param context
     * @param fileFullName
     * @return 文件内容，失败时返回空字符串
     */
    public static String readAssetsJson(Context context, String fileFullName) {
        // Returns "" for a null context, an empty name or an IOException, so callers get an empty
        // string rather than null.
        String result = "";
        if (context == null)
            return result;

        if (TextUtils.isEmpty(fileFullName))
            return result;

        try {
            InputStream is = context.getAssets().open(fileFullName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            result = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    void setWebView(final WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        // Gives pages a fixed user agent, the same text used as the JavaScript interface name
        // below.
        webView.getSettings().setUserAgentString("tyy_web_game");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(new WebChromeClient());



        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri link = Uri.parse(url);
                // Only https links whose host lies in GAME_DOMAIN stay in the WebView; any other
                // link is handed to an external app via ACTION_VIEW.
                if (!"https".equals(link.getScheme()) || !("." + link.getHost()).endsWith(GAME_DOMAIN)) {
                    try {//站外链接交给浏览器
                        startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Returning true in both branches means the WebView never loads the URL
                    // itself, so links are handled only by the code above.
                    return true;
                }
                webView.loadUrl(url);
                return true;
            }});
        // Page scripts can call TYJS methods through the global name "tyy_web_game" on every page
        // this WebView loads.
        webView.addJavascriptInterface(new TYJS(MainActivity.this, webView), "tyy_web_game");
    }

    /**
     * 把登录token写入cookie
     * @param context
     * @param url 当前的url（未使用）
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Drops session cookies before the login cookie is written, so only the current token
        // value is set for GAME_DOMAIN.
        cookieManager.removeSessionCookie();
        // The cookie always goes to GAME_DOMAIN, whatever url is passed in.
        cookieManager.setCookie(GAME_DOMAIN, "tianyuyou_logininfo=" + mUser_token);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除所有cookie
     * @param context
     */

    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 登录方法
     */
    private void login() {
        TYFactory.getTYApi().Login(this, new OnLoginListener() {
            @Override
            public void loginSuccess(LoginSucParam logincallback, RealNameInfo realNameInfo) {
                TYFactory.getTYApi().showFloatView(MainActivity.this);
                // The token is kept so that synCookies, which reads the field, writes the new
                // value.
                mUser_token = logincallback.user_token;
                //拼接成正确的url，然后刷新就可以了
                url = url + "&user_token=" + mUser_token + "&mem_id=" + logincallback.mem_id;
                synCookies(MainActivity.this, url);// 拼接了url
                mWebView.loadUrl(url);
            }

            @Override
            public void loginError(ErrorMsg errorMsg) {
                Toast.makeText(MainActivity.this, errorMsg.msg, Toast.LENGTH_LONG).show();
            }
        }, new NeedLogoutCallBack() {
            @Override
            public void onLoginOut() {
                // When the SDK asks for logout, the activity is left through the SDK's exit call.
                TYFactory.getTYApi().exit(MainActivity.this);
            }
        });
    }

    /**
     * Copies each argument one-to-one onto a TYPayParam and hands it to the SDK Pay call with this
     * activity.
     */
    void 支付(double 支付金额,String 角色id,String 服务器id,String 产品名称,String 产品描述,String 扩展参数,String 备注) {
        TYPayParam payParam = new TYPayParam();
        payParam.roleid = 角色id;
        payParam.money = 支付金额;
        payParam.serverid = 服务器id;
        payParam.productname = 产品名称;
        payParam.productdesc = 产品描述;
        payParam.attach = 扩展参数;
        payParam.remark = 备注;
        TYFactory.getTYApi().Pay(this, payParam,
                new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                        String msg = callbackInfo.msg;
                        double money = callbackInfo.money;
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg errorMsg) {
                        double money = errorMsg.money; //返回数值
                        String msg = errorMsg.msg; // 返回失败信息
                        int code = errorMsg.code; // 返回的错误码code
                    }
                });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, starts SDK logout; the event is
        // consumed, so the activity is not finished here. Held-key repeats and other keys go to
        // the default handler.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            //注销登录
            TYFactory.getTYApi().LogOut(this, new UserLoginOutFinishCallBack() {

                @Override
                public Activity LoginOut() {
                    return MainActivity.this;
                }

            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 校验订单，成功后打开支付页面
     * @param order
     */
    public void checkorder(String order) {
        NetHandler.checkorder(order, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T object) {
                // The success object is cast to String and parsed as JSON into a PayBean, whose
                // amount fields are numeric strings.
                String result = (String) object;
                PayBean payBean = JsonUtil.parseJsonToBean(result,
                        PayBean.class);

                TYPayParam tyPayParam = new TYPayParam();
                tyPayParam.order_no = payBean.order_id; // 订单号
                tyPayParam.money = Double.parseDouble(payBean.amount); // 订单金额
                tyPayParam.real_amount = payBean.real_amount; // 实际充值额度
                double a = Double.parseDouble(payBean.real_amount);
                double b = Double.parseDouble(payBean.amount);

                // Real amount divided by amount gives the exchange rate; for example, real_amount
                // "1000" and amount "10" give rate 100.0, which is stored as a float.
                double rate = a / b;
                tyPayParam.rate = (float) rate; // 兑换比例

                // The filled order parameters go to PAct.newInstance together with this activity.
                PAct.newInstance(MainActivity.this, tyPayParam);
            }

            @Override
            public <T> void onInitFail(T object) {
                // Any failure of the order check ends with this toast only; no payment screen
                // opens.
                Toast.makeText(MainActivity.this, "失败支付", Toast.LENGTH_LONG)
                        .show();
            }

        });
    }
}
