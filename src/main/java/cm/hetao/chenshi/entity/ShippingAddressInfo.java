/*
 * Holds a delivery address as four strings, set and read through plain accessors with no
 * validation.
 */
package cm.hetao.chenshi.entity;

import java.io.Serializable;

//收货地址.
public class ShippingAddressInfo implements Serializable {

	/**
	 * A String, unlike the int ids of several other entities, so it is compared with equals, not
	 * ==.
	 */
	private String id;// 地址id
	private String name;// 收货人
	private String mobile;// 电话
	private String address;// 地址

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
