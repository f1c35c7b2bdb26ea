/*
 * Order parameters for a payment request. They are filled through setters and passed to
 * ZSGameSDK.pay, which signs them through the inherited generateSignString and hands them to the
 * HTTP engine. The class has setters only, so its values leave it only through the base class or
 * serialization.
 */
package com.selrenix.zssuper.protocol.request;

import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;

/**
 * 支付下单参数
 */
public class ZSPayInfo extends ZSGameHttpSignGenerator {
	/**
	 * amount is a float; unset numeric fields stay 0 and unset strings stay null.
	 */
	private float amount;
	private String role_id;
	private String role_name;
	private int role_level;
	private String zone_id;
	private String zone_name;
	private String product_id;
	private String product_name;
	private String cp_order_sn;
	private String attach;

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setRole_level(int role_level) {
		this.role_level = role_level;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setCp_order_sn(String cp_order_sn) {
		this.cp_order_sn = cp_order_sn;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}
}
