/*
 * Models one entry of the collection, footprint and follow lists: the record's own id plus the
 * collected object. The two ids have different uses. The outer id is sent when unfollowing, while
 * the inner ObjectBean id identifies the video, product or teacher itself.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;
import java.util.List;

//收藏/足迹/关注信息.
/**
 * A row of the collection, footprint and interest lists. The collected thing itself is the
 * nested object; the lists read its id, first image, name and guide price.
 */
public class CollectionInfo implements Serializable {

	private int id;// 收藏记录id, 取消关注时发送
	private ObjectBean object;// 被收藏的对象: 视频, 商品或明师

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ObjectBean getObject() {
		return object;
	}

	public void setObject(ObjectBean object) {
		this.object = object;
	}

	//被收藏的对象.
	public static class ObjectBean implements Serializable {

		private int id;// 对象id, 作为"id"传给详情页
		/**
		 * May be null or empty; the adapters check both before reading index 0.
		 */
		private List<String> images;// 商品图片, 第一张加 siteHost 显示
		private String name;// 商品名称
		/**
		 * Boxed, so a missing price stays null and the video list shows empty text instead of a
		 * price.
		 */
		private Double guide_price;// 商品原价

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public List<String> getImages() {
			return images;
		}

		public void setImages(List<String> images) {
			this.images = images;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Double getGuide_price() {
			return guide_price;
		}

		public void setGuide_price(Double guide_price) {
			this.guide_price = guide_price;
		}
	}
}
