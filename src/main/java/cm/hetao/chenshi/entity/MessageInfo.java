/*
 * Holds one message's id, linked order id, text and time, all in plain fields with unchecked
 * accessors.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//消息信息.
public class MessageInfo implements Serializable {

	private int id;// 消息id, 标记已读
	private int order_id;// 相关订单id, 作为int "id"传给订单详情
	private String content;// 消息内容
	/**
	 * Kept as the text received; nothing here parses or validates it.
	 */
	private String create_time;// 时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
