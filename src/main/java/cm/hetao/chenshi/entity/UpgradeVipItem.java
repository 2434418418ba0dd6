/*
 * Holds one card's ready-to-show texts and state for the VIP upgrade list, built in full by the
 * seven-argument constructor; there is no no-argument constructor, so a tool that creates objects
 * reflectively without arguments cannot create it.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//VIP升级列表项.
/**
 * One card of the VIP upgrade list, built on the client from an UpgradeInfo; it is never parsed
 * from JSON. The texts are ready to show: vip is the level name, rights its rights, prices and
 * discounts the price lines, price the yearly fee.
 */
public class UpgradeVipItem implements Serializable {

	/**
	 * An int resource id, not an address; 0 is never a valid Android resource id.
	 */
	private int image;// 卡片背景, drawable资源id
	private String vip;// 会员等级名称
	private String rights;// 权益文本
	private String prices;// 授课和答疑价格
	private String discounts;// 商城和回放折扣
	private String price;// 年费, 例如 "199.0元/年"
	/**
	 * Comes only from the constructor argument or the setter; nothing here derives it from the
	 * price or level.
	 */
	private boolean buyable;// 是否可购买

	/**
	 * Arguments are stored in order with no checks, so swapping two adjacent String arguments,
	 * such as prices and discounts, still compiles and silently mislabels the card.
	 */
	public UpgradeVipItem(int image, String vip, String rights, String prices, String discounts, String price,
			boolean buyable) {
		this.image = image;
		this.vip = vip;
		this.rights = rights;
		this.prices = prices;
		this.discounts = discounts;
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

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public String getPrices() {
		return prices;
	}

	public void setPrices(String prices) {
		this.prices = prices;
	}

	public String getDiscounts() {
		return discounts;
	}

	public void setDiscounts(String discounts) {
		this.discounts = discounts;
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
