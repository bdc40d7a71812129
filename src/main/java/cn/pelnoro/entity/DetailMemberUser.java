/*
 * Plain data holder for a member record: number, account, creation time, app type, and two city
 * and address pairs, one with the Re suffix and one with the Update suffix. Every field is a
 * String, filled through the full constructor or the setters and read back unchanged through the
 * getters, with no checks or conversion.
 */
package cn.pelnoro.entity;

public class DetailMemberUser {
	
	private String userNo;
	private String userAccount;
	private String cityRe;
	private String createTime;
	private String apptype;
	private String adressDetailRe;
	private String cityUpdate;
	private String adressDetailUpdate;
	/**
	 * Leaves every field null until a setter is called.
	 */
	public DetailMemberUser(){
		super();
	}
	/**
	 * Stores each argument exactly as passed, including null; the Re pair comes before the Update
	 * pair in the parameter list.
	 */
	public DetailMemberUser(String userNo, String userAccount, String cityRe,
			String createTime, String apptype, String adressDetailRe,
			String cityUpdate, String adressDetailUpdate) {
		super();
		this.userNo = userNo;
		this.userAccount = userAccount;
		this.cityRe = cityRe;
		this.createTime = createTime;
		this.apptype = apptype;
		this.adressDetailRe = adressDetailRe;
		this.cityUpdate = cityUpdate;
		this.adressDetailUpdate = adressDetailUpdate;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getCityRe() {
		return cityRe;
	}
	public void setCityRe(String cityRe) {
		this.cityRe = cityRe;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getApptype() {
		return apptype;
	}
	public void setApptype(String apptype) {
		this.apptype = apptype;
	}
	public String getAdressDetailRe() {
		return adressDetailRe;
	}
	public void setAdressDetailRe(String adressDetailRe) {
		this.adressDetailRe = adressDetailRe;
	}
	public String getCityUpdate() {
		return cityUpdate;
	}
	public void setCityUpdate(String cityUpdate) {
		this.cityUpdate = cityUpdate;
	}
	public String getAdressDetailUpdate() {
		return adressDetailUpdate;
	}
	public void setAdressDetailUpdate(String adressDetailUpdate) {
		this.adressDetailUpdate = adressDetailUpdate;
	}
	 
}
