/*
 * Holds one product's detail data as plain fields behind accessors that neither check nor copy
 * anything.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;
import java.util.List;

//商品详情.
/**
 * The prices are primitive doubles because the order screen multiplies and sums them; a
 * missing price reads 0.
 */
public class MallDetailInfo implements Serializable {

	private int id;// 商品id
	/**
	 * Stored and returned as the same List reference with no copy, and null until set, so taking
	 * the first image needs both a null and an empty check.
	 */
	private List<String> images;// 商品图片, 显示第一张
	private String name;// 商品名称
	private double discount_price;// 折后价, 参与计算
	private double guide_price;// 原价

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

	public double getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(double discount_price) {
		this.discount_price = discount_price;
	}

	public double getGuide_price() {
		return guide_price;
	}

	public void setGuide_price(double guide_price) {
		this.guide_price = guide_price;
	}
}
