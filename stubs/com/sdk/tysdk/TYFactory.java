// Stand-in for the TY SDK: a local guest signs in, every payment is unpaid.
package com.sdk.tysdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.tysdk.bean.LoginSucParam;
import com.sdk.tysdk.bean.PaymentErrorMsg;
import com.sdk.tysdk.bean.RealNameInfo;
import com.sdk.tysdk.bean.TYParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.interfaces.InitSDKListener;
import com.sdk.tysdk.interfaces.NeedLogoutCallBack;
import com.sdk.tysdk.interfaces.OnLoginListener;
import com.sdk.tysdk.interfaces.OnPaymentListener;
import com.sdk.tysdk.interfaces.UserLoginOutFinishCallBack;

import java.util.UUID;

public class TYFactory {
    private static final TYFactory API = new TYFactory();
    private static final String FLOAT_VIEW = "TY";
    private NeedLogoutCallBack mNeedLogout;

    public static TYFactory getTYApi() {
        return API;
    }

    public void initSDK(Activity activity, TYParam param, boolean debug, InitSDKListener listener) {
        listener.onSuccess();
    }

    public void Login(Activity activity, OnLoginListener listener, NeedLogoutCallBack needLogout) {
        mNeedLogout = needLogout;
        LoginSucParam param = new LoginSucParam();
        param.user_token = UUID.randomUUID().toString();
        param.mem_id = "guest";
        listener.loginSuccess(param, new RealNameInfo());
    }

    public void LogOut(Activity activity, UserLoginOutFinishCallBack callBack) {
        removeFloatView(callBack.LoginOut());
        if (mNeedLogout != null)
            mNeedLogout.onLoginOut();
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public void showFloatView(Activity activity) {
        if (activity.getWindow().getDecorView().findViewWithTag(FLOAT_VIEW) != null)
            return;
        TextView view = new TextView(activity);
        view.setTag(FLOAT_VIEW);
        view.setText(FLOAT_VIEW);
        view.setTextColor(0xFF000000);
        view.setBackgroundColor(0xFFFFB300);
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeFloatView(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewWithTag(FLOAT_VIEW);
        if (view != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    public void Pay(Activity activity, TYPayParam payParam, OnPaymentListener listener) {
        String what = payParam.productname != null ? payParam.productname : payParam.order_no;
        Toast.makeText(activity, what + " " + payParam.money, Toast.LENGTH_LONG).show();
        listener.paymentError(new PaymentErrorMsg());
    }
}
