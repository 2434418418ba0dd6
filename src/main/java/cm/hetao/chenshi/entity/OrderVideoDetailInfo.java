/*
 * Holds a replay video inside an order as just an id and a cover address, with plain accessors.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//订单中的回放视频.
/**
 * Kept inside OrderDetailInfo, which is Serializable, so this class must be Serializable too.
 */
public class OrderVideoDetailInfo implements Serializable {

	/**
	 * Reads 0 when never set.
	 */
	private int id;// 视频id
	private String thumb;// 封面, 完整地址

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
}
