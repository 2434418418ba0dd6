/*
 * Holds one entry of the user's video list: an id, an episode text, an update time and a cover
 * address, in unchecked fields.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//我的视频.
public class MyVideoInfo implements Serializable {

	private int id;// 视频id, 以字符串传给视频详情
	private String volume_text;// 剧集
	/**
	 * A raw time string; no date parsing happens here.
	 */
	private String create_time;// 更新时间
	private String thumb;// 封面, 完整地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVolume_text() {
		return volume_text;
	}

	public void setVolume_text(String volume_text) {
		this.volume_text = volume_text;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
