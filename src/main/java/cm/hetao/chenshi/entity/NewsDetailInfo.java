/*
 * Holds a news article's title, publish time and body as strings with plain accessors.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//资讯详情.
public class NewsDetailInfo implements Serializable {

	private String title;// 标题
	private String create_time;// 发布时间
	/**
	 * Stored exactly as received; nothing here strips or escapes the markup.
	 */
	private String content;// 正文HTML

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
