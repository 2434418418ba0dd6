/*
 * Holds one reward payment record as plain fields behind getter/setter pairs, with no logic
 * between them. Teacher and video are each kept twice, as a raw value and a separate _text value,
 * and setting one never changes the other.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//打赏信息.
public class GiveARewardInfo implements Serializable {

	private String create_time;
	private String pay_mode_text;
	private String teacher;
	private String teacher_text;
	/**
	 * Boxed Double, so an unset fee reads null rather than zero, and unboxing it for arithmetic
	 * without a null check throws NullPointerException.
	 */
	private Double total_fee;
	private String video;
	private String video_text;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPay_mode_text() {
		return pay_mode_text;
	}

	public void setPay_mode_text(String pay_mode_text) {
		this.pay_mode_text = pay_mode_text;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getTeacher_text() {
		return teacher_text;
	}

	public void setTeacher_text(String teacher_text) {
		this.teacher_text = teacher_text;
	}

	public Double getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(Double total_fee) {
		this.total_fee = total_fee;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getVideo_text() {
		return video_text;
	}

	public void setVideo_text(String video_text) {
		this.video_text = video_text;
	}
}
