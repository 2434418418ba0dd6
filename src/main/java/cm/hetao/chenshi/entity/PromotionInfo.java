/*
 * Holds one promotion income record as plain getter/setter pairs with no logic; unlike the other
 * classes alongside it, it does not implement Serializable.
 */
package cm.hetao.chenshi.entity;

//推广信息
public class PromotionInfo {

	private String create_time;// 创建时间.
	private String dest_user_level_text;// 身份信息文本
	private String dest_user_text;// 会员姓名
	/**
	 * Primitive float, so an unset amount reads 0.0f rather than null. Float keeps only the
	 * nearest representable value, so 123456.78 is held as 123456.78125.
	 */
	private float income_amount;// 收益金额.
	private String income_time;// 完成时间.
	private String order_no;// 订单号码.
	private String src_user_text;// 代金券持有者.

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDest_user_level_text() {
		return dest_user_level_text;
	}

	public void setDest_user_level_text(String dest_user_level_text) {
		this.dest_user_level_text = dest_user_level_text;
	}

	public String getDest_user_text() {
		return dest_user_text;
	}

	public void setDest_user_text(String dest_user_text) {
		this.dest_user_text = dest_user_text;
	}

	public String getIncome_time() {
		return income_time;
	}

	public void setIncome_time(String income_time) {
		this.income_time = income_time;
	}

	public float getIncome_amount() {
		return income_amount;
	}

	public void setIncome_amount(float income_amount) {
		this.income_amount = income_amount;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getSrc_user_text() {
		return src_user_text;
	}

	public void setSrc_user_text(String src_user_text) {
		this.src_user_text = src_user_text;
	}

}
