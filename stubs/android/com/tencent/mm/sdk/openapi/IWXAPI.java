// Stand-in for IWXAPI (com.tencent.mm.sdk.openapi, WeChat SDK): a minimal working replacement written for this project.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/** The link to the WeChat app. */
public interface IWXAPI {

    /**
     * The SDK's sendReq takes any BaseReq, not only a PayReq.
     */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** The API level of the installed WeChat app (0 when there is none). */
    int getWXAppSupportAPI();

    /** Hands a request to the WeChat app; true when it was handed over. */
    boolean sendReq(PayReq req);
}
