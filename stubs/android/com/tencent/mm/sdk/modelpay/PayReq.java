// Stand-in for PayReq (com.tencent.mm.sdk.modelpay, WeChat SDK): a minimal working replacement written for this project.
package com.tencent.mm.sdk.modelpay;

/** A WeChat payment request, filled from the server's prepay answer. */
public class PayReq {
    /**
     * The SDK's PayReq also extends BaseReq.
     */
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
