// Stand-in for the TY SDK.
package com.sdk.tysdk.interfaces;

public interface NetCallBack {
    <T> void onInitSuccess(T object);
    <T> void onInitFail(T object);
}
