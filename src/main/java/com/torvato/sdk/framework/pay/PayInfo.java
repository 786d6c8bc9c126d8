/*
 * Holds the string fields that describe one payment order and the game role and server it belongs
 * to, with plain accessors, a field-by-field copy helper and a readable dump. PayWebDialog reads
 * the money, orderNoM, orderName, role and server fields from it when it reports a success.
 * orderNo, orderExt and orderExtM are stored and copied but never reach that report.
 */
package com.torvato.sdk.framework.pay;

public class PayInfo {
	/**
	 * The amount is kept as a string, so no parsing, range check or rounding happens here.
	 */
	private String money;

	private String orderNo;

	private String orderNoM;
	private String orderName;
	private String orderExt;
	private String orderExtM;

	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;

	/**
	 * Assigns each of the eleven fields from source to target through the setters, overwriting
	 * whatever target held, including with nulls. Both arguments must be non-null, or the first
	 * getter or setter call throws.
	 */
	public static void copyFrom(PayInfo target, PayInfo source) {
		target.setMoney(source.getMoney());
		target.setOrderNo(source.getOrderNo());
		target.setOrderExtM(source.getOrderExtM());
		target.setOrderName(source.getOrderName());
		target.setOrderExt(source.getOrderExt());
		target.setOrderNoM(source.getOrderNoM());
		target.setRoleId(source.getRoleId());
		target.setRoleLevel(source.getRoleLevel());
		target.setRoleName(source.getRoleName());
		target.setServerId(source.getServerId());
		target.setServerName(source.getServerName());
	}

	public String getMoney() {
		return this.money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOrderExt() {
		return this.orderExt;
	}

	public void setOrderExt(String orderExt) {
		this.orderExt = orderExt;
	}

	public String getOrderExtM() {
		return this.orderExtM;
	}

	public void setOrderExtM(String orderExtM) {
		this.orderExtM = orderExtM;
	}

	public String getOrderName() {
		return this.orderName;
	}

	public void setOrderName(String orderName) {
		this.orderName = orderName;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderNoM() {
		return this.orderNoM;
	}

	public void setOrderNoM(String orderNoM) {
		this.orderNoM = orderNoM;
	}

	public String getRoleId() {
		return this.roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleLevel() {
		return this.roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return this.serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return this.serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * The output labels use underscored keys such as order_no and role_id rather than the field
	 * names, and the prefix reads PayInfoBean.
	 */
	@Override
	public String toString() {
		return "PayInfoBean [money=" + this.money + ", order_no=" + this.orderNo + ", order_no_m=" + this.orderNoM
				+ ", order_name=" + this.orderName + ", order_ext=" + this.orderExt + ", order_ext_m="
				+ this.orderExtM + ", role_id=" + this.roleId + ", role_name=" + this.roleName + ", role_level="
				+ this.roleLevel + ", server_id=" + this.serverId + ", server_name=" + this.serverName + "]";
	}
}
