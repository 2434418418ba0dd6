/*
 * Gathers order detail values into one flat holder: comment, replay video, payment, shipping,
 * course and question-answer fields. Most accessors just read or write a field. Only two getters
 * compute: getComment_stars turns the stored star text into a Float, and getImage turns the stored
 * image path into a full URL using MyApplication.apiBaseUrl. video and lines start as non-null
 * objects, so callers can read them before any setter runs. The int fields read 0 until set, while
 * status, type and total_fee are boxed and read null.
 */
package cm.hetao.chenshi.entity;

import cm.hetao.chenshi.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailInfo implements Serializable {
	private String comment_content;//评论内容
	private String  comment_stars;//评论星数
	/**
	 * Starts as a fresh instance, so getVideo is non-null until setVideo passes null.
	 */
	private OrderVideoDetailInfo video = new OrderVideoDetailInfo();//当前回放视频.
	private String description;//当前回放视频的描述.
	/**
	 * Primitive, so an unset grade reads 0 and cannot be told apart from a real code of 0; status
	 * and type below are boxed Integer and read null instead.
	 */
	private int grade;//当前回放视频年级代码
	private String grade_text;//当前回放视频年级文本
	private int hour;//当前回放视频时长
	private Integer status;//当前回放视频状态
	private Integer type;//当前回放视频类型
	private String type_text;//当前回放视频类型文本

	private String pay_time;//交易付款详情——支付时间
	private String create_user_text;//交易付款详情——创建用户文本
	private String id;//交易付款详情——主键编号
	private String pay_mode_text;//交易付款详情——支付方式文本
	private String no;//交易付款详情——交易编号
	private String notes;//交易付款详情——备注
	private String pay_mode;//交易付款详情——支付方式代码
	private String create_time;//交易付款详情——创建时间
	/**
	 * Boxed Double, so an unset fee reads null, and unboxing it without a check throws
	 * NullPointerException.
	 */
	private Double total_fee;//交易付款详情——支付金额

	private String express_company;//邮寄信息——快递公司名称
	private String mobile;//邮寄信息——手机号
	private String consignee;//邮寄信息——收货人
	private String address;//邮寄信息——收货地址
	private String express_no;//邮寄信息——快递单号
	private String message;//邮寄信息——下单留言

	private String image;//订单详情的图片.
	/**
	 * Starts empty rather than null. getLines returns this same list, so adding to it changes this
	 * object, and setLines replaces the reference with whatever is passed, including null.
	 */
	private List<LinesInfo> lines = new ArrayList<>();//课程详情——特价明细

	private String reserve_time;//预约时间
	private String title;//服务名称

	/**
	 * Each code/_text pair from here down is two independent fields; setting the code does not
	 * update its text, and nothing here keeps them consistent.
	 */
	private int subject;//订单科目代码
	private String subject_text;//订单科目文本
	private String begin_date;//订单开始时间
	private String end_date;//订单结束时间
	private int teacher;//订单教师代码
	private String teacher_text;//订单教师文本
	private int level;//订单服务等级代码
	private String level_text;//订单服务等级文本
	private int member;//订单服务名额代码
	private String member_text;//订单服务名额文本

	private String answer_time;//开始答疑时间
	private int hits;//点击数
	private int question_quantily;//提问数量
	private String status_text;//状态文本
	private String video_thumb;//视频封面

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	/**
	 * Stored as text but returned as a Float. Null, the literal text "null" and the empty string
	 * all give 0f. Anything else goes to Float.valueOf, so "4.5" gives 4.5f, and non-numeric text
	 * such as "abc" throws NumberFormatException to the caller. Each call parses again; nothing is
	 * cached.
	 */
	public Float getComment_stars() {
		if (comment_stars==null||"null".equals(comment_stars)||"".equals(comment_stars)){
			return 0f;
		}
		return Float.valueOf(comment_stars);
	}

	/**
	 * Accepts the raw text unchecked; parsing waits until getComment_stars is called.
	 */
	public void setComment_stars(String comment_stars) {
		this.comment_stars = comment_stars;
	}

	public OrderVideoDetailInfo getVideo() {
		return video;
	}

	public void setVideo(OrderVideoDetailInfo video) {
		this.video = video;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getGrade_text() {
		return grade_text;
	}

	public void setGrade_text(String grade_text) {
		this.grade_text = grade_text;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getType_text() {
		return type_text;
	}

	public void setType_text(String type_text) {
		this.type_text = type_text;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getCreate_user_text() {
		return create_user_text;
	}

	public void setCreate_user_text(String create_user_text) {
		this.create_user_text = create_user_text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPay_mode_text() {
		return pay_mode_text;
	}

	public void setPay_mode_text(String pay_mode_text) {
		this.pay_mode_text = pay_mode_text;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getPay_mode() {
		return pay_mode;
	}

	public void setPay_mode(String pay_mode) {
		this.pay_mode = pay_mode;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public Double getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(Double total_fee) {
		this.total_fee = total_fee;
	}

	public String getExpress_company() {
		return express_company;
	}

	public void setExpress_company(String express_company) {
		this.express_company = express_company;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExpress_no() {
		return express_no;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<LinesInfo> getLines() {
		return lines;
	}

	public void setLines(List<LinesInfo> lines) {
		this.lines = lines;
	}

	public String getImage() {
		try {
			// The empty-string test comes first, so an empty image skips to the else branch and
			// yields apiBaseUrl alone. A null image passes that test; image.contains then throws
			// NullPointerException, which the catch below turns into an empty string.
			if (!"".equals(image) && (image.contains("http://") || image.contains("https://"))) {
				return image;
			} else {
				return MyApplication.apiBaseUrl + image;
			}
		} catch (Exception e) {
			// Any exception, including the null case above, gives "" instead of propagating to the
			// caller.
			return "";
		}

	}

	/**
	 * Stores the raw path; prefixing happens on each getImage call, and getImage never writes back
	 * to this field.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	public String getReserve_time() {
		return reserve_time;
	}

	public void setReserve_time(String reserve_time) {
		this.reserve_time = reserve_time;
	}

	public int getSubject() {
		return subject;
	}

	public void setSubject(int subject) {
		this.subject = subject;
	}

	public String getSubject_text() {
		return subject_text;
	}

	public void setSubject_text(String subject_text) {
		this.subject_text = subject_text;
	}

	public int getTeacher() {
		return teacher;
	}

	public void setTeacher(int teacher) {
		this.teacher = teacher;
	}

	public String getTeacher_text() {
		return teacher_text;
	}

	public void setTeacher_text(String teacher_text) {
		this.teacher_text = teacher_text;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevel_text() {
		return level_text;
	}

	public void setLevel_text(String level_text) {
		this.level_text = level_text;
	}

	public int getMember() {
		return member;
	}

	public void setMember(int member) {
		this.member = member;
	}

	public String getMember_text() {
		return member_text;
	}

	public void setMember_text(String member_text) {
		this.member_text = member_text;
	}

	public String getAnswer_time() {
		return answer_time;
	}

	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getQuestion_quantily() {
		return question_quantily;
	}

	public void setQuestion_quantily(int question_quantily) {
		this.question_quantily = question_quantily;
	}

	public String getStatus_text() {
		return status_text;
	}

	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}

	public String getVideo_thumb() {
		return video_thumb;
	}

	public void setVideo_thumb(String video_thumb) {
		this.video_thumb = video_thumb;
	}

}
