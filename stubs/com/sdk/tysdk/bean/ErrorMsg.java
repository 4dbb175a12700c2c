// Stand-in for the TY SDK.
package com.sdk.tysdk.bean;

public class ErrorMsg {
    public String msg;
}
