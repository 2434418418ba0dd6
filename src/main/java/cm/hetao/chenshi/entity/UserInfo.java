/*
 * Holds the logged-in user's profile: identity, token, collection counts, balance and a nested
 * member record, all as plain fields with accessors that do no checking.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//用户信息.
/**
 * The logged-in user. MyApplication keeps it as JSON in SharedPreferences, and reads
 * user_id and token into every user URL. The collection counts are ints and are added
 * together on the mine screen.
 */
public class UserInfo implements Serializable {

	/**
	 * Because it is a primitive, an object built without this value also reads 0, the same value
	 * as the logged-out marker.
	 */
	private int user_id;// 用户id, 0 表示未登录
	private String token;// 令牌
	private String name;// 用户名称
	private String mobile;// 手机号
	/**
	 * The three counts are primitive ints, so missing ones read 0; their sum is teacher plus video
	 * plus product, e.g. 2 + 5 + 1 = 8.
	 */
	private int teacher_collected_count;// 关注数量
	private int video_collected_count;// 收藏视频数量
	private int product_collected_count;// 收藏商品数量
	/**
	 * Boxed, so it is null when absent, and formatting or unboxing it needs a null check first.
	 */
	private Double balance;// 余额
	/**
	 * Null until set, so member fields must be reached through a null check.
	 */
	private MemberBean member;// 会员信息

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getTeacher_collected_count() {
		return teacher_collected_count;
	}

	public void setTeacher_collected_count(int teacher_collected_count) {
		this.teacher_collected_count = teacher_collected_count;
	}

	public int getVideo_collected_count() {
		return video_collected_count;
	}

	public void setVideo_collected_count(int video_collected_count) {
		this.video_collected_count = video_collected_count;
	}

	public int getProduct_collected_count() {
		return product_collected_count;
	}

	public void setProduct_collected_count(int product_collected_count) {
		this.product_collected_count = product_collected_count;
	}

	public Double getBalance() {
		return balance;
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public MemberBean getMember() {
		return member;
	}

	public void setMember(MemberBean member) {
		this.member = member;
	}

	//会员信息.
	public static class MemberBean implements Serializable {

		private String icon;// 头像, 相对 apiBaseUrl 的路径
		private String level_text;// 会员等级文本
		/**
		 * A date string as received; nothing here parses it or compares it with today.
		 */
		private String vip_expire_date;// VIP到期日期, 例如 2025-01-31

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public String getLevel_text() {
			return level_text;
		}

		public void setLevel_text(String level_text) {
			this.level_text = level_text;
		}

		public String getVip_expire_date() {
			return vip_expire_date;
		}

		public void setVip_expire_date(String vip_expire_date) {
			this.vip_expire_date = vip_expire_date;
		}
	}
}
