/*
 * Holds one news item as parsed from the server: a text id, title, relative image path and publish
 * time. JournalismAdapter joins image onto MyApplication.apiBaseUrl and shows title and
 * create_time as given.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//资讯信息.
/**
 * id is text, parsed with Integer.valueOf before it goes to NewsDetailActivity, so it must
 * hold digits.
 */
public class JournalismInfo implements Serializable {

	private String id;// 资讯id, 文本; 打开详情时转为Integer
	private String title;// 标题
	/**
	 * When this is null, JournalismAdapter passes null to loadImage and the placeholder shows.
	 */
	private String image;// 图片, 相对 apiBaseUrl 的路径
	private String create_time;// 发布时间

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
