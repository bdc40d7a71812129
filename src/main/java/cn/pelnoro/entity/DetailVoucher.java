/*
 * Read-only holder for one voucher's details. Every field is a string, so amounts, limits and
 * times keep whatever text form they arrive in. With no setters or constructor, the private fields
 * are set only by reflection or stay null.
 */
package cn.pelnoro.entity;

/**
 * 
 *@类说明    代金券详情
 */
public class DetailVoucher {
	private String discountType;
	private String discountAmount;
	private String discountLimited;
	private String endTime;
	private String userAccount;
	private String status;
	private String remark;
	private String useTime;
	private String createTime;

	public String getDiscountType() {
		return discountType;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public String getDiscountLimited() {
		return discountLimited;
	}
	public String getEndTime() {
		return endTime;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public String getStatus() {
		return status;
	}
	public String getRemark() {
		return remark;
	}
	public String getUseTime() {
		return useTime;
	}
	public String getCreateTime() {
		return createTime;
	}
}
