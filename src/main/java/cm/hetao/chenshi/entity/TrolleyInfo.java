/*
 * Holds one cart row: a product id, name, image, unit price and count plus a selection flag, all
 * reached only through plain accessors.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//购物车商品.
/**
 * A cart row. The selected rows travel to OrdersForGoodsActivity inside an Intent, so this
 * class is Serializable. select is client state: it starts false and the server need not
 * send it.
 */
public class TrolleyInfo implements Serializable {

	private int product;// 商品id
	private String product_text;// 商品名称
	private String product_image;// 商品图片, 加 siteHost 显示
	/**
	 * A primitive double, so a missing price reads 0.0 and adds nothing to a total.
	 */
	private double discount_price;// 折后价
	/**
	 * Nothing here keeps it above zero; a row total is discount_price times quantily, e.g. 9.9 and
	 * 2 give 19.8.
	 */
	private int quantily;// 数量
	private boolean select;// 是否选中, 只在客户端设置

	public int getProduct() {
		return product;
	}

	public void setProduct(int product) {
		this.product = product;
	}

	public String getProduct_text() {
		return product_text;
	}

	public void setProduct_text(String product_text) {
		this.product_text = product_text;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public double getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(double discount_price) {
		this.discount_price = discount_price;
	}

	public int getQuantily() {
		return quantily;
	}

	public void setQuantily(int quantily) {
		this.quantily = quantily;
	}

	public boolean getSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
