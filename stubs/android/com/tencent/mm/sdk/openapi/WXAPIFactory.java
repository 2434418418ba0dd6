// Stand-in for WXAPIFactory (com.tencent.mm.sdk.openapi, WeChat SDK): a minimal working replacement written for this project.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Makes the IWXAPI. Billing stand-in: by default WeChat is not installed, so no payment is ever
 * handed over. Only a test may say otherwise ({@link #setWXAppInstalledForTests}); a request handed
 * over then goes nowhere: no payment result comes back by itself.
 */
public final class WXAPIFactory {

    /** The API level reported while a test says WeChat is installed (new enough to pay). */
    public static final int TEST_SUPPORT_API = 0x27000D41;

    private static volatile boolean installedForTests;

    private WXAPIFactory() {
    }

    /**
     * The context is ignored here, while the SDK's factory uses it to reach the WeChat app.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(appId);
    }

    /** For tests only: whether WeChat counts as installed (default false). */
    public static void setWXAppInstalledForTests(boolean installed) {
        installedForTests = installed;
    }

    private static final class StandInApi implements IWXAPI {
        private String appId;

        StandInApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installedForTests;
        }

        @Override
        public int getWXAppSupportAPI() {
            return installedForTests ? TEST_SUPPORT_API : 0;
        }

        @Override
        public boolean sendReq(PayReq req) {
            // Returns true without passing the request on, even while WeChat counts as not
            // installed; the SDK's sendReq hands it to the WeChat app.
            return true;
        }
    }
}
