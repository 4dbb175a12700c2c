// Stand-in for the TY order server: every order is unpaid.
package com.sdk.tysdk.handle;

import com.sdk.tysdk.interfaces.NetCallBack;

public class NetHandler {
    public static void checkorder(String order, NetCallBack callBack) {
        callBack.onInitFail("unpaid: " + order);
    }
}
