/*
 * Holds the full detail of one video as received: ids, flags, display texts, order codes, a price,
 * a nested teacher record and playback credentials. Every field sits behind an unchecked accessor.
 * Primitives default to 0, 0.0 or false, and strings and objects default to null.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//视频详情.
/**
 * hits and onlines are text because they go straight to TextView.setText; an int there
 * would be taken as a resource id. grade, subject, press and volume are String codes sent
 * back with a video order. collected is 0 when not collected, otherwise the collection id
 * that a delete sends.
 */
public class VideoDetailInfo implements Serializable {

	/**
	 * An int, so code that passes it as a string must convert it, e.g. String.valueOf(42) gives
	 * "42".
	 */
	private int id;// 视频id, 以字符串传给视频详情
	/**
	 * A primitive, so an unset type reads 0, the same value that allows buying by volume.
	 */
	private int type;// ApiPaths.TYPE_*; 0 时可按册购买
	/**
	 * Defaults to false, so an object never given this value reports no right to watch.
	 */
	private boolean playable;// 是否有权观看
	private String title;// 标题
	private String description;// 描述
	private String thumb;// 封面, 完整地址
	/**
	 * Two separate time strings, both kept as received; nothing here orders or compares them.
	 */
	private String create_time;// 创建时间
	private String public_time;// 上架时间
	private String hits;// 点击数, 文本
	private String onlines;// 在线人数, 文本
	private String aliyun_videoid;// 阿里云视频id
	private String grade;// 年级代码, 下单参数
	private String subject;// 科目代码, 下单参数
	private String subject_text;// 科目文本
	private String press;// 出版社代码, 下单参数
	private String volume;// 册代码, 下单参数
	private String volume_text;// 册文本
	/**
	 * A primitive double, so an absent price reads 0.0 and cannot be told apart from a free
	 * volume.
	 */
	private double volume_discount_price;// 按册购买价格
	private String chapter_text;// 章节文本
	private String sub_featured_category_text;// 精选子分类文本
	/**
	 * Test it with != 0 rather than > 0, since the rule for this field only separates zero from
	 * every other value.
	 */
	private int collected;// 0 未收藏, 否则为收藏记录id
	/**
	 * Null until set, so the nested record needs a null check before its fields are read.
	 */
	private TeacherBean teacher;// 授课老师
	/**
	 * Null until set; when present it holds the three credential strings of one StsInfo.
	 */
	private StsInfo sts;// 播放用的临时凭证

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isPlayable() {
		return playable;
	}

	public void setPlayable(boolean playable) {
		this.playable = playable;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	public String getHits() {
		return hits;
	}

	public void setHits(String hits) {
		this.hits = hits;
	}

	public String getOnlines() {
		return onlines;
	}

	public void setOnlines(String onlines) {
		this.onlines = onlines;
	}

	public String getAliyun_videoid() {
		return aliyun_videoid;
	}

	public void setAliyun_videoid(String aliyun_videoid) {
		this.aliyun_videoid = aliyun_videoid;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject_text() {
		return subject_text;
	}

	public void setSubject_text(String subject_text) {
		this.subject_text = subject_text;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getVolume_text() {
		return volume_text;
	}

	public void setVolume_text(String volume_text) {
		this.volume_text = volume_text;
	}

	public double getVolume_discount_price() {
		return volume_discount_price;
	}

	public void setVolume_discount_price(double volume_discount_price) {
		this.volume_discount_price = volume_discount_price;
	}

	public String getChapter_text() {
		return chapter_text;
	}

	public void setChapter_text(String chapter_text) {
		this.chapter_text = chapter_text;
	}

	public String getSub_featured_category_text() {
		return sub_featured_category_text;
	}

	public void setSub_featured_category_text(String sub_featured_category_text) {
		this.sub_featured_category_text = sub_featured_category_text;
	}

	public int getCollected() {
		return collected;
	}

	public void setCollected(int collected) {
		this.collected = collected;
	}

	public TeacherBean getTeacher() {
		return teacher;
	}

	public void setTeacher(TeacherBean teacher) {
		this.teacher = teacher;
	}

	public StsInfo getSts() {
		return sts;
	}

	public void setSts(StsInfo sts) {
		this.sts = sts;
	}

	//授课老师.
	public static class TeacherBean implements Serializable {

		/**
		 * Belongs to a static nested Serializable class, so it is serialized along with the outer
		 * video detail; it has TeacherInfo's three string fields plus a rating.
		 */
		private String teacher_id;// 明师id
		private String name;// 姓名
		private String photo;// 头像, 相对 ROOT 的路径
		/**
		 * Reads 0.0 when unset; nothing here limits the value.
		 */
		private float stars;// 评分

		public String getTeacher_id() {
			return teacher_id;
		}

		public void setTeacher_id(String teacher_id) {
			this.teacher_id = teacher_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}

		public float getStars() {
			return stars;
		}

		public void setStars(float stars) {
			this.stars = stars;
		}
	}
}
