/*
 * Holds the seven WeChat payment request fields as strings, set and read through plain accessors.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//微信支付参数.
/**
 * The WeChat payment request fields, all text. The package value is named wx_package here
 * and in the JSON, because package is a Java keyword.
 */
public class WxPayInfo implements Serializable {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String wx_package;// 即微信的 package 字段; package 是 Java 关键字
	private String noncestr;
	private String timestamp;
	/**
	 * The signature covers the other values, so changing or reformatting any of them, such as
	 * timestamp, makes it stop matching; pass them on exactly as received.
	 */
	private String sign;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getWx_package() {
		return wx_package;
	}

	public void setWx_package(String wx_package) {
		this.wx_package = wx_package;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
