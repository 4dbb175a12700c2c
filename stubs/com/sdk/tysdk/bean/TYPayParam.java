// Stand-in for the TY SDK.
package com.sdk.tysdk.bean;

public class TYPayParam implements java.io.Serializable {
    public String roleid;
    public double money;
    public String serverid;
    public String productname;
    public String productdesc;
    public String attach;
    public String remark;
    public String order_no;
    public String real_amount;
    public float rate;
}
