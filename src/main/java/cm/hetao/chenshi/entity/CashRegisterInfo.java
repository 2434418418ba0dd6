/*
 * Holds one withdrawal record as parsed from the server: amount, status code, a remaining-amount
 * figure, a refusal note and a creation time. Each field is stored as received, and the class does
 * no checks or conversion.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//提现记录.
/**
 * One withdrawal record of the balance screen. status is a primitive int, so a missing
 * status reads 0 (unhandled); the two amounts are boxed and may be null.
 */
public class CashRegisterInfo implements Serializable {

	/**
	 * Boxed, so readers must check for null before unboxing or doing arithmetic.
	 */
	private Double total_fee;// 提现金额
	private int status;// 0 未处理, 1 已完成, 2 拒绝
	private Double balance_before;// 剩余金额, 状态1时显示
	private String notes;// 拒绝原因, 状态2时显示
	/**
	 * Kept as the server's text; this class parses no date.
	 */
	private String create_time;// 创建时间

	public Double getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(Double total_fee) {
		this.total_fee = total_fee;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Double getBalance_before() {
		return balance_before;
	}

	public void setBalance_before(Double balance_before) {
		this.balance_before = balance_before;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
