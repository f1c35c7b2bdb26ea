/*
 * Role parameters sent through ZSGameSDK.submitRoleInfo, which signs and posts them without a
 * reply handler. Unlike in ZSPayInfo, role_level is a string here; every field is text except
 * event.
 */
package com.selrenix.zssuper.protocol.request;

import com.selrenix.zssuper.protocol.ZSGameHttpSignGenerator;

/**
 * 角色信息上报参数，event 为角色事件类型
 */
public class ZSReportRoleInfo extends ZSGameHttpSignGenerator {
	private String role_id;
	private String role_name;
	private String role_level;
	private String zone_id;
	private String zone_name;
	private String balance;
	private String vip;
	private String party_name;
	private String attach;
	/**
	 * The only int field, so it is 0 when setEvent is never called.
	 */
	private int event;

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public void setRole_level(String role_level) {
		this.role_level = role_level;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setParty_name(String party_name) {
		this.party_name = party_name;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setEvent(int event) {
		this.event = event;
	}
}
