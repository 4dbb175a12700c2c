/*
 * Runs one payment for the TYPayParam carried in the starting intent and closes when the TY
 * payment API answers either way. newInstance writes the parameter under PAY_PARAM, and onCreate
 * reads it back and passes it to Pay with this activity as host.
 */
package com.demo.demo.webgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.bean.PaymentCallbackInfo;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.interfaces.OnPaymentListener;

/**
 * 支付页面：支付校验过的订单，SDK返回后关闭
 */
public class PAct extends Activity {
    static final String PAY_PARAM = "pay_param";

    public static void newInstance(Activity activity, TYPayParam payParam) {
        activity.startActivity(new Intent(activity, PAct.class).putExtra(PAY_PARAM, payParam));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra gives null if the activity was started without this extra, and that
        // null goes on to Pay as is.
        TYPayParam payParam = (TYPayParam) getIntent().getSerializableExtra(PAY_PARAM);
        // Both outcomes only finish; no result is set, so the starting activity cannot tell
        // success from error.
        TYFactory.getTYApi().Pay(this, payParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
                finish();
            }

            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                finish();
            }
        });
    }
}
