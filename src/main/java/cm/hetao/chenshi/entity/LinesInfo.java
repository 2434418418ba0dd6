/*
 * Holds the display data of one ordered product, set and read only through plain accessors that do
 * no checking.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//订单明细.
/**
 * A line of a goods order. It is kept inside OrderDetailInfo, which is Serializable, so
 * this class must be Serializable too.
 */
public class LinesInfo implements Serializable {

	private String product_image;// 商品图片, 加 siteHost 显示
	private String product_text;// 商品名称
	/**
	 * Boxed, so an absent price stays null rather than 0, and unboxing it into a double, for
	 * example to multiply by quantily, throws a NullPointerException.
	 */
	private Double price;// 单价
	private int quantily;// 数量
	/**
	 * A primitive, so it reads false whenever it was never set.
	 */
	private boolean product_is_virtual;// 是否虚拟商品
	private String file;// 虚拟商品文件, 相对 baseUrl 的路径

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public String getProduct_text() {
		return product_text;
	}

	public void setProduct_text(String product_text) {
		this.product_text = product_text;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getQuantily() {
		return quantily;
	}

	public void setQuantily(int quantily) {
		this.quantily = quantily;
	}

	public boolean isProduct_is_virtual() {
		return product_is_virtual;
	}

	public void setProduct_is_virtual(boolean product_is_virtual) {
		this.product_is_virtual = product_is_virtual;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}
}
