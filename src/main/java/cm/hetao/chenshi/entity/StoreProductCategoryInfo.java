/*
 * Holds a product category's id and name, both strings, with plain accessors.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//商品目录.
public class StoreProductCategoryInfo implements Serializable {

	/**
	 * Text, so it is null, not 0, when unset.
	 */
	private String id;// 目录id
	private String name;// 目录名称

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
