/*
 * Holds a teacher's id, name and photo path, all strings, set and read through plain accessors.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//明师信息.
public class TeacherInfo implements Serializable {

	/**
	 * A String id, so it is null rather than 0 when unset.
	 */
	private String teacher_id;// 明师id
	private String name;// 姓名
	private String photo;// 头像, 相对 apiBaseUrl 的路径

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
}
