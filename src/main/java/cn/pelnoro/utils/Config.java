/*
 * Holds app-wide constants: a key string, a thirty-day span in seconds, and endpoint URLs built by
 * appending paths to one root, plus two mutable static fields for login details.
 */
package cn.pelnoro.utils;

public class Config {

	public final static String confuseKey = "CONFUSE_KEY_PLACEHOLDER";

	/**
	 * Computed as int arithmetic (2,592,000), which fits in int before widening to long.
	 */
	public final static long oneMonthSeconds = 60*60*24*30;
	/**
	 * Each URL below is a compile-time constant built from this root, so Java inlines it into
	 * callers, and changing the root needs those callers recompiled.
	 */
	public final static String Rooturl = "http://api.partner-service.example:9090/OneCarPartnerAPI";
	/**
	 * A trailing "?" lets callers append query parameters directly; RefreshOrderMsg, PullAllUser
	 * and PullSingleUser have none.
	 */
	public final static String Login_url = Rooturl+"/login/login?";
	public final static String Loginband_url = Rooturl+"/login/loginBand?";
	public final static String GetOrderList = Rooturl+"/appointment/GetPartnerInfoList?";
	public final static String RefreshOrderMsg = Rooturl +"/appointment/updateAppointInfo";
	public final static String GetRecycleImg_url = Rooturl +"/menu/GetImgHome?";
	public final static String Checkupdate_url = Rooturl +"/dataConfig/dataDetail?";

	public final static String GetMemberInfoList = Rooturl +"/userManagement/GetUserInfoList?";
	public final static String GetSearchMemberList = Rooturl +"/userManagement/GetSelectUserInfo?";
	public final static String GetMemberDetail = Rooturl +"/userManagement/GetUserInfo?";

	public final static String GiveVouchers_url = Rooturl +"/coupons/AddCoupons?";
	public final static String GetHistoryVouchers = Rooturl +"/coupons/GetUserCouponsList?";
	public final static String GetDetailVouchers = Rooturl +"/coupons/GetBycouponNoInfo?";
	public final static String ConfirmUsingVouchers = Rooturl +"/coupons/UserCoupons?";
	public final static String GetVouchers_url = Rooturl +"/coupons/GetCouponsType?";

	public final static String PullAllUser = Rooturl +"/messagePush/AddMessagePushUserList";
	public final static String PullSingleUser = Rooturl +"/messagePush/AddMessagePushUser";
	public final static String GetPullList = Rooturl +"/messagePush/GetUserPushMessageList?";

	/**
	 * Not final: any code may overwrite these, and they stay empty until assigned.
	 */
	public static String login_password = "";
	public static String login_name = "";
}
