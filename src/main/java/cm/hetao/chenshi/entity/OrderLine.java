/*
 * Holds one product line of an order submission, built with the four-argument constructor and read
 * back through its getters.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//订单商品行(提交订单时的 lines 元素).
/**
 * Built on the goods order screen, one per ordered product, and posted as an element of the
 * "lines" array: fastjson writes it through the getters, so the JSON names are product, price,
 * quantily and amount. It is never parsed from a response.
 */
public class OrderLine implements Serializable {

	private int product;// 商品id
	private double price;// 单价(折后价)
	private int quantily;// 数量
	private double amount;// 小计 = 单价 * 数量

	/**
	 * Leaves every field at 0, so a line made this way must be filled through the setters.
	 */
	public OrderLine() {
	}

	/**
	 * amount is stored as given and never recomputed, so the caller must pass price times quantily
	 * itself, e.g. 12.5 and 3 give 37.5.
	 */
	public OrderLine(int product, double price, int quantily, double amount) {
		this.product = product;
		this.price = price;
		this.quantily = quantily;
		this.amount = amount;
	}

	public int getProduct() {
		return product;
	}

	public void setProduct(int product) {
		this.product = product;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getQuantily() {
		return quantily;
	}

	public void setQuantily(int quantily) {
		this.quantily = quantily;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
