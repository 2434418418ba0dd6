/*
 * Wraps the single unread-message count, which reads 0 when unset.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//未读消息数量.
public class MessageUnreadCountInfo implements Serializable {

	private int count;// 未读数量, 0 显示默认图标

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
