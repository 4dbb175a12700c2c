// Stand-in for the TY SDK.
package com.sdk.tysdk.bean;

public class PaymentErrorMsg {
    public double money;
    public String msg;
    public int code;
}
