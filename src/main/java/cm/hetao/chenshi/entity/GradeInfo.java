/*
 * Pairs a grade code with its display name for grade filters; the code is kept as text rather than
 * a number.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//年级信息.
/**
 * id is a String, so the added "全部" entry can carry an empty id.
 */
public class GradeInfo implements Serializable {

	private String id;// 年级代码; "全部"用空字符串
	private String name;// 年级名称

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
