/*
 * Carries one grade-and-subject pairing as strings with getters and setters only; grade and
 * subject each have a separate _text value stored independently, and id is kept as a String rather
 * than a number.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//数据库中年级和科目字段内容.
public class GradeAndSubjectInfo implements Serializable {

	private String grade;
	private String grade_text;
	private String id;
	private String subject;
	private String subject_text;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGrade_text() {
		return grade_text;
	}

	public void setGrade_text(String grade_text) {
		this.grade_text = grade_text;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject_text() {
		return subject_text;
	}

	public void setSubject_text(String subject_text) {
		this.subject_text = subject_text;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
