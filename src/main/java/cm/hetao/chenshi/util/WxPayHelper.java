/*
 * Wraps the WeChat SDK payment flow behind one process-wide instance. init must run before
 * getInstance, or getInstance returns null. pay stores the caller's callback and then either fails
 * at once or sends the request. The outcome arrives separately through onPayResult, which maps the
 * response code to a callback method and then drops the callback.
 */
package cm.hetao.chenshi.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付工具类。
 */
public class WxPayHelper {
	public static interface PayCallback {

		/**
		 * 用户支付成功
		 */
		void onSuccess();

		/**
		 * 支付失败. 可能情况:<br>
		 * 1. 未安装微信 <br>
		 * 2. 参数错误. 参数不能为空 <br>
		 * 3. 支付失败
		 *
		 * @param error
		 *            1: 未安装微信;<br>
		 *            3: 支付失败 <br>
		 *            2: 参数错误.
		 */
		void onFailure(int error);

		/**
		 * 用户取消了支付
		 */
		void onCancel();
	}

		private static WxPayHelper instance;
		public static void init(Context context, String app_ID) {
			// Later calls are ignored even with a different app id, so the first id stays
			// registered.
			if (instance == null)
				instance = new WxPayHelper(context, app_ID);
		}

		public static WxPayHelper getInstance() {
			return instance;
		}

		private PayCallback callback;
		private IWXAPI api;

		public IWXAPI getApi() {
			return api;
		}

		public WxPayHelper(Context context, String app_ID) {
			api = WXAPIFactory.createWXAPI(context, null);
			api.registerApp(app_ID);
		}

		/**
		 * 启动微信的支付界面
		 */
		public void pay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr,
				String stamp, String sign, PayCallback callback) {
			// The callback is stored before validation. A second pay call therefore replaces a
			// callback still waiting for a result.
			this.callback = callback;
			if (!isWxAvailable()) {
				if (this.callback != null) {
					this.callback.onFailure(1);
				}
			} else if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
					&& !TextUtils.isEmpty(packageValue) && !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(stamp)
					&& !TextUtils.isEmpty(sign)) {
				// 执行请求参数，拉起微信支付
				PayReq req = new PayReq();
				req.appId = appId;
				req.partnerId = partnerId;
				req.prepayId = prepayId;
				req.packageValue = packageValue;
				req.nonceStr = nonceStr;
				req.timeStamp = stamp;
				req.sign = sign;
				api.sendReq(req);
			} else {
				if (this.callback != null) {
					this.callback.onFailure(2);
				}
			}
		}
		private boolean isWxAvailable() {
			// Both the app must be installed and its reported API level must reach the given
			// threshold.
			return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x22000001;
		}

		/** 回调到页面 */
		public void onPayResult(int respCode) {
			if (callback != null) {
				// Response code 0 means success, -1 reports failure code 3 and -2 means cancel.
				// Any other code notifies nobody but still clears the callback.
				if (respCode == 0) {
					callback.onSuccess();
				} else if (respCode == -1) {
					callback.onFailure(3);
				} else if (respCode == -2) {
					callback.onCancel();
				}
				// Clearing the callback means each pay call gets at most one result.
				callback = null;
			}
		}

}
