package cm.hetao.chenshi.entity;

import java.io.Serializable;

//VIP升级列表项.
/**
 * One card of the VIP upgrade list, built on the client from an UpgradeInfo; it is never parsed
 * from JSON. The texts are ready to show: vip is the level name, one its rights, two and three
 * the price lines, price the yearly fee.
 */
public class UpGeadeVipList implements Serializable {

	private int image;// 卡片背景, drawable资源id
	private String vip;// 会员等级名称
	private String one;// 权益文本
	private String two;// 授课和答疑价格
	private String three;// 商城和回放折扣
	private String price;// 年费, 例如 "199.0元/年"
	private boolean buyable;// 是否可购买

	public UpGeadeVipList(int image, String vip, String one, String two, String three, String price,
			boolean buyable) {
		this.image = image;
		this.vip = vip;
		this.one = one;
		this.two = two;
		this.three = three;
		this.price = price;
		this.buyable = buyable;
	}

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getOne() {
		return one;
	}

	public void setOne(String one) {
		this.one = one;
	}

	public String getTwo() {
		return two;
	}

	public void setTwo(String two) {
		this.two = two;
	}

	public String getThree() {
		return three;
	}

	public void setThree(String three) {
		this.three = three;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public boolean isBuyable() {
		return buyable;
	}

	public void setBuyable(boolean buyable) {
		this.buyable = buyable;
	}
}
