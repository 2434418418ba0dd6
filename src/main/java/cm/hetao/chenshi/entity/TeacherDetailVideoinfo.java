/*
 * Carries one replay video's record as private fields behind plain getters and setters, with no
 * computed accessor. The record covers identifiers, category, grade, subject, teacher, publishing
 * times, rating and view settings. Most numeric and flag fields are paired with a separate _text
 * field, and the two halves of each pair are set independently. Primitive types mean unset values
 * read as 0, 0.0f or false, never null. The boolean getters take the is prefix, giving isIs_last
 * and isAllow_preview.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//老师详情历史回放.
public class TeacherDetailVideoinfo implements Serializable {

	/**
	 * Kept as a plain String; nothing in this class checks it or builds anything from it.
	 */
	private String aliyun_videoid;
	/**
	 * A primitive boolean beside allow_preview_text. The text is not derived from the flag, so the
	 * two can disagree if only one is set.
	 */
	private boolean allow_preview;
	private String allow_preview_text;
	private int chapter;
	private String chapter_text;
	private String content;
	private String create_time;
	private int create_user;
	private String create_user_text;
	private String description;
	private int featured_category;
	private String featured_category_text;
	/**
	 * file, icon and thumb are returned exactly as stored. Unlike OrderDetailInfo.getImage, no
	 * base URL is added here, so a relative path stays relative.
	 */
	private String file;
	private int grade;
	private String grade_text;
	/**
	 * Only the text form is held here; the class has no separate hidden flag or code field beside
	 * it.
	 */
	private String hidden_text;
	/**
	 * An int that reads 0 when unset; nothing here increments it, so it changes only through
	 * setHits.
	 */
	private int hits;
	private String icon;
	/**
	 * int ids default to 0 when absent, so 0 cannot separate "not set" from a real id of 0. The
	 * same holds for order_id, create_user and the other int codes.
	 */
	private int id;
	private boolean is_last;
	private String is_last_text;
	private int order_id;
	private int press;
	private String press_text;
	/**
	 * Both times are plain strings; no parsing or ordering check relates public_time to
	 * remove_time.
	 */
	private String public_time;// 上架时间.
	private String remove_time;// 下架时间.
	/**
	 * A primitive float read as 0.0f when unset, whereas OrderDetailInfo returns its stars as a
	 * Float parsed from text.
	 */
	private float stars;
	private String status_text;
	private int sub_featured_category;
	private String sub_featured_category_text;
	private int subject;
	private String subject_text;
	private int teacher;
	private String teacher_text;
	private String thumb;// 缩率图, Android图片.
	private String title;// 视频标题.
	private int type;
	private String type_text;
	/**
	 * view_rights is a String here, while most other codes in this class are int.
	 */
	private String view_rights;
	private String view_rights_text;
	private int volume;
	private String volume_text;

	public String getAliyun_videoid() {
		return aliyun_videoid;
	}

	public void setAliyun_videoid(String aliyun_videoid) {
		this.aliyun_videoid = aliyun_videoid;
	}

	public String getAllow_preview_text() {
		return allow_preview_text;
	}

	public void setAllow_preview_text(String allow_preview_text) {
		this.allow_preview_text = allow_preview_text;
	}

	public String getIs_last_text() {
		return is_last_text;
	}

	public void setIs_last_text(String is_last_text) {
		this.is_last_text = is_last_text;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public String getPublic_time() {
		return public_time;
	}

	public void setPublic_time(String public_time) {
		this.public_time = public_time;
	}

	public String getType_text() {
		return type_text;
	}

	public void setType_text(String type_text) {
		this.type_text = type_text;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getRemove_time() {
		return remove_time;
	}

	public void setRemove_time(String remove_time) {
		this.remove_time = remove_time;
	}

	public int getPress() {
		return press;
	}

	public void setPress(int press) {
		this.press = press;
	}

	public String getPress_text() {
		return press_text;
	}

	public void setPress_text(String press_text) {
		this.press_text = press_text;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public int getChapter() {
		return chapter;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public String getChapter_text() {
		return chapter_text;
	}

	public void setChapter_text(String chapter_text) {
		this.chapter_text = chapter_text;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getSub_featured_category_text() {
		return sub_featured_category_text;
	}

	public void setSub_featured_category_text(String sub_featured_category_text) {
		this.sub_featured_category_text = sub_featured_category_text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getView_rights() {
		return view_rights;
	}

	public void setView_rights(String view_rights) {
		this.view_rights = view_rights;
	}

	public String getVolume_text() {
		return volume_text;
	}

	public void setVolume_text(String volume_text) {
		this.volume_text = volume_text;
	}

	public int getFeatured_category() {
		return featured_category;
	}

	public void setFeatured_category(int featured_category) {
		this.featured_category = featured_category;
	}

	public int getTeacher() {
		return teacher;
	}

	public void setTeacher(int teacher) {
		this.teacher = teacher;
	}

	public String getFeatured_category_text() {
		return featured_category_text;
	}

	public void setFeatured_category_text(String featured_category_text) {
		this.featured_category_text = featured_category_text;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getSubject_text() {
		return subject_text;
	}

	public void setSubject_text(String subject_text) {
		this.subject_text = subject_text;
	}

	/**
	 * The getter adds the is prefix to a field already named is_last, which gives isIs_last;
	 * setIs_last is its pair.
	 */
	public boolean isIs_last() {
		return is_last;
	}

	public void setIs_last(boolean is_last) {
		this.is_last = is_last;
	}

	public int getSub_featured_category() {
		return sub_featured_category;
	}

	public void setSub_featured_category(int sub_featured_category) {
		this.sub_featured_category = sub_featured_category;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getGrade_text() {
		return grade_text;
	}

	public void setGrade_text(String grade_text) {
		this.grade_text = grade_text;
	}

	public String getTeacher_text() {
		return teacher_text;
	}

	public void setTeacher_text(String teacher_text) {
		this.teacher_text = teacher_text;
	}

	public String getView_rights_text() {
		return view_rights_text;
	}

	public void setView_rights_text(String view_rights_text) {
		this.view_rights_text = view_rights_text;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAllow_preview() {
		return allow_preview;
	}

	public void setAllow_preview(boolean allow_preview) {
		this.allow_preview = allow_preview;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getCreate_user_text() {
		return create_user_text;
	}

	public void setCreate_user_text(String create_user_text) {
		this.create_user_text = create_user_text;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHidden_text() {
		return hidden_text;
	}

	public void setHidden_text(String hidden_text) {
		this.hidden_text = hidden_text;
	}

	public int getOrder_id() {
		return order_id;
	}

	public void setOrder_id(int order_id) {
		this.order_id = order_id;
	}

	public int getCreate_user() {
		return create_user;
	}

	public void setCreate_user(int create_user) {
		this.create_user = create_user;
	}

	public float getStars() {
		return stars;
	}

	/**
	 * Takes the value as given; no range check holds it within any star scale.
	 */
	public void setStars(float stars) {
		this.stars = stars;
	}

}
