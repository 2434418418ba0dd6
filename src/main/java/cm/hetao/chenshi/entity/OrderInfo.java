/*
 * Holds the two string values returned for a placed order, with plain accessors and no checks.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//下单结果.
/**
 * What the server answers when an order is created; the payment screen gets both values.
 */
public class OrderInfo implements Serializable {

	/**
	 * Null until set, since nothing here gives it a default.
	 */
	private String order_no;// 订单号, 传给支付页
	private String create_time;// 创建时间

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
