/*
 * Carries the withdrawal screen's header data: the current balance and the account that receives
 * withdrawals. WithdrawalsActivity reads balance, type_text and account_number to build its
 * one-line summary and does not show account_name.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//提现账户信息.
/**
 * The balance screen's header: balance plus the account withdrawals go to.
 */
public class DrawingAccountInfo implements Serializable {

	/**
	 * A boxed Double that WithdrawalsActivity joins into text directly, so it appears in Java's
	 * default double format, for example 100.0.
	 */
	private Double balance;// 余额
	private String account_number;// 账号
	private String account_name;// 账户名
	private String type_text;// 账户类型文本, 例如 支付宝

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public String getAccount_number() {
		return account_number;
	}

	public void setAccount_number(String account_number) {
		this.account_number = account_number;
	}

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public String getType_text() {
		return type_text;
	}

	public void setType_text(String type_text) {
		this.type_text = type_text;
	}
}
