/*
 * Holds one record of price, rate, commission and value figures as plain getters and setters, with
 * nothing derived. Money and rate fields are boxed Double and read null until set. id reads 0 and
 * buyable reads false, so a freshly built object reports itself as not buyable.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

// 代理信息.
public class UpgradeInfo implements Serializable {

	private int id;// id.
	/**
	 * fee and buy_price are separate values; neither is computed from the other or from the
	 * discount rates.
	 */
	private Double fee;// 价钱.
	private String name;
	private String rights;
	private Double ask_value;
	private String notes;
	/**
	 * Rates are stored exactly as given; no range such as 0 to 1 is enforced or assumed here.
	 */
	private Double replay_discount_rate;
	private Double store_discount_rate;
	private Double commission;
	private Double teach_value;
	/**
	 * rights and rights_text are both Strings set independently; changing one leaves the other as
	 * it was.
	 */
	private String rights_text;
	private boolean buyable;
	private Double buy_price;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Double getFee() {
		return fee;
	}

	public void setFee(Double fee) {
		this.fee = fee;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public Double getAsk_value() {
		return ask_value;
	}

	public void setAsk_value(Double ask_value) {
		this.ask_value = ask_value;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Double getReplay_discount_rate() {
		return replay_discount_rate;
	}

	public void setReplay_discount_rate(Double replay_discount_rate) {
		this.replay_discount_rate = replay_discount_rate;
	}

	public Double getStore_discount_rate() {
		return store_discount_rate;
	}

	public void setStore_discount_rate(Double store_discount_rate) {
		this.store_discount_rate = store_discount_rate;
	}

	public Double getCommission() {
		return commission;
	}

	public void setCommission(Double commission) {
		this.commission = commission;
	}

	public Double getTeach_value() {
		return teach_value;
	}

	public void setTeach_value(Double teach_value) {
		this.teach_value = teach_value;
	}

	public String getRights_text() {
		return rights_text;
	}

	public void setRights_text(String rights_text) {
		this.rights_text = rights_text;
	}

	public boolean isBuyable() {
		return buyable;
	}

	public void setBuyable(boolean buyable) {
		this.buyable = buyable;
	}

	public Double getBuy_price() {
		return buy_price;
	}

	public void setBuy_price(Double buy_price) {
		this.buy_price = buy_price;
	}

}
