/*
 * Holds one outlet's data, filled by Gson from the JSON that CompanyDao builds out of a company
 * row, so a field is set only when a column has the same name. With no setters, fields missing
 * from the JSON stay null, 0 or 0.0. The int fields id and companyFlag reach Gson as strings from
 * the cursor and are parsed from them, so a value that isn't a whole number makes fromJson throw.
 */
package cn.pelnoro.entity;

/**
 * 
 *@类说明    网点（商家），登录时由dataConfig解析
 */
public class Company {
	private int id;
	private String partnerName;
	private String addr;
	private String manager;
	private String contact;
	private String telPhone;
	private String mobilePhone;
	private String addTime;
	private String loginName;
	private String loginPwd;
	private String status;
	private String partnerShortName;
	private String brandName;
	private String partnerCode;
	private int companyFlag;
	private String partnerLocation;
	private String cityId;
	private String cityAreaId;
	/**
	 * These doubles come either as the number CompanyDao puts in for a float column or as a
	 * numeric string that Gson parses.
	 */
	private double lat;
	private double lng;

	public int getId() {
		return id;
	}
	public String getPartnerName() {
		return partnerName;
	}
	public String getAddr() {
		return addr;
	}
	public String getManager() {
		return manager;
	}
	public String getContact() {
		return contact;
	}
	public String getTelPhone() {
		return telPhone;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public String getAddTime() {
		return addTime;
	}
	public String getLoginName() {
		return loginName;
	}
	public String getLoginPwd() {
		return loginPwd;
	}
	public String getStatus() {
		return status;
	}
	public String getPartnerShortName() {
		return partnerShortName;
	}
	public String getBrandName() {
		return brandName;
	}
	public String getPartnerCode() {
		return partnerCode;
	}
	public int getCompanyFlag() {
		return companyFlag;
	}
	public String getPartnerLocation() {
		return partnerLocation;
	}
	public String getCityId() {
		return cityId;
	}
	public String getCityAreaId() {
		return cityAreaId;
	}
	public double getLat() {
		return lat;
	}
	public double getLng() {
		return lng;
	}
}
