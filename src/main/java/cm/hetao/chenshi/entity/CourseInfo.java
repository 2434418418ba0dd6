/*
 * Holds one course row for course lists and related videos: an id for opening the video detail, a
 * full cover address, a type code, two label texts, the title and the publish time. The class only
 * stores these values. Choosing a label by type is done by whoever reads it.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//课程信息(课程列表, 相关视频).
/**
 * The row label depends on type: 0 shows volume_text, 1 featured_category_text, other
 * values the title. thumb is loaded as a full address.
 */
public class CourseInfo implements Serializable {

	private int id;// 课程id, 以字符串传给视频详情
	private String thumb;// 封面, 完整地址
	/**
	 * For example, type 0 shows volume_text even when title is set, and type 2 shows the title
	 * even when both label texts are set.
	 */
	private int type;// 0 按册, 1 精选, 其它显示标题
	private String volume_text;// 册文本, type 0 显示
	private String featured_category_text;// 精选分类文本, type 1 显示
	private String title;// 标题
	private String public_time;// 上架时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVolume_text() {
		return volume_text;
	}

	public void setVolume_text(String volume_text) {
		this.volume_text = volume_text;
	}

	public String getFeatured_category_text() {
		return featured_category_text;
	}

	public void setFeatured_category_text(String featured_category_text) {
		this.featured_category_text = featured_category_text;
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
