/*
 * Holds the three parts of one temporary credential set as strings, with accessors that neither
 * check nor mask them.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//阿里云点播的临时凭证.
/**
 * Short-lived credentials for one play, issued by the server with the advert and with each video
 * detail, so that the app carries no access key of its own.
 */
public class StsInfo implements Serializable {

	private String access_key_id;// 临时 AccessKey id
	/**
	 * Used as a set with the key id and security token; values taken from different responses do
	 * not form a matching credential.
	 */
	private String access_key_secret;// 临时 AccessKey secret
	private String security_token;// 安全令牌

	public String getAccess_key_id() {
		return access_key_id;
	}

	public void setAccess_key_id(String access_key_id) {
		this.access_key_id = access_key_id;
	}

	public String getAccess_key_secret() {
		return access_key_secret;
	}

	public void setAccess_key_secret(String access_key_secret) {
		this.access_key_secret = access_key_secret;
	}

	public String getSecurity_token() {
		return security_token;
	}

	public void setSecurity_token(String security_token) {
		this.security_token = security_token;
	}
}
