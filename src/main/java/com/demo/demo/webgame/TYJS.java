/*
 * Exposes two methods to page JavaScript and hands each call, with its arguments, to the
 * MainActivity method of the same name. JavascriptInterface methods run on a WebView background
 * thread, so each body only posts a Runnable to the WebView's queue and returns at once.
 */
package com.demo.demo.webgame;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页通过 window.tyy_web_game 调用的接口，转到主线程交给 MainActivity
 */
public class TYJS {
    private MainActivity mActivity;
    private WebView mWebView;

    public TYJS(MainActivity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;
    }

    @JavascriptInterface
    public void 支付(final double 支付金额, final String 角色id, final String 服务器id, final String 产品名称,
                   final String 产品描述, final String 扩展参数, final String 备注) {
        // The activity method runs later on the main thread, after the JavaScript call has already
        // returned, so nothing is returned to the page.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mActivity.支付(支付金额, 角色id, 服务器id, 产品名称, 产品描述, 扩展参数, 备注);
            }
        });
    }

    @JavascriptInterface
    public void checkorder(final String order) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mActivity.checkorder(order);
            }
        });
    }
}
