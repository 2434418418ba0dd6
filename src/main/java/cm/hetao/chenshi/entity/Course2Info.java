/*
 * Holds one course row for search results and recent updates: id, cover path, title and publish
 * time, stored as received.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//课程信息(搜索结果, 最近更新).
/**
 * Unlike CourseInfo, the cover is a relative image path joined onto apiBaseUrl.
 */
public class Course2Info implements Serializable {

	private int id;// 课程id, 以字符串传给视频详情
	/**
	 * Stored relative; joining it onto apiBaseUrl is left to the reader, who must check it for
	 * null first.
	 */
	private String image;// 封面, 相对 apiBaseUrl 的路径
	private String title;// 标题
	private String public_time;// 上架时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}
}
