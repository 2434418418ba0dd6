/*
 * Holds one entry of a course order's activity as payment fields plus a nested OrderDetailInfo
 * reached through getDetail, with plain getters and setters and no computation. Several payment
 * fields repeat names found on OrderDetailInfo, but the two objects keep separate copies, so
 * setting one never updates the other. status, type and id are primitive int here and read 0 until
 * set.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//课程订单动态信息.
public class OrderDynamicInfo implements Serializable {

	private int status;
	private String type_text;
	private String pay_time;//交易付款详情——支付时间
	private String create_user_text;//交易付款详情——创建用户文本
	/**
	 * An int here, while OrderDetailInfo stores its id as a String, so moving an id between the
	 * two needs a conversion.
	 */
	private int id;//交易付款详情——主键编号
	private String pay_mode_text;//交易付款详情——支付方式文本
	private String no;//交易付款详情——交易编号
	private String notes;//交易付款详情——备注
	private String pay_mode;//交易付款详情——支付方式代码
	private String create_time;//交易付款详情——创建时间
	/**
	 * Boxed, so null means no fee was set, and unboxing it unchecked throws NullPointerException.
	 */
	private Double total_fee;//交易付款详情——支付金额
	private String status_text;//交易付款详情——订单的状态信息文本
	private int type;
	private String pay_tradeno;
	private String pay_buyer;

	/**
	 * Starts as an empty OrderDetailInfo, so getDetail returns non-null until setDetail passes
	 * null. Because of that default, a chained read such as getDetail().getLines() starts from an
	 * empty list rather than failing.
	 */
	private OrderDetailInfo detail = new OrderDetailInfo();// 课程订单动态——详情

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType_text() {
		return type_text;
	}

	public void setType_text(String type_text) {
		this.type_text = type_text;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getCreate_user_text() {
		return create_user_text;
	}

	public void setCreate_user_text(String create_user_text) {
		this.create_user_text = create_user_text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPay_mode_text() {
		return pay_mode_text;
	}

	public void setPay_mode_text(String pay_mode_text) {
		this.pay_mode_text = pay_mode_text;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getPay_mode() {
		return pay_mode;
	}

	public void setPay_mode(String pay_mode) {
		this.pay_mode = pay_mode;
	}

	public OrderDetailInfo getDetail() {
		return detail;
	}

	public void setDetail(OrderDetailInfo detail) {
		this.detail = detail;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public Double getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(Double total_fee) {
		this.total_fee = total_fee;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPay_tradeno() {
		return pay_tradeno;
	}

	public void setPay_tradeno(String pay_tradeno) {
		this.pay_tradeno = pay_tradeno;
	}

	public String getPay_buyer() {
		return pay_buyer;
	}

	public void setPay_buyer(String pay_buyer) {
		this.pay_buyer = pay_buyer;
	}
}
