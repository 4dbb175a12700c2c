// Stand-in for the TY SDK.
package com.sdk.tysdk.interfaces;

public interface NeedLogoutCallBack {
    void onLoginOut();
}
