/*
 * Read-only holder for one pushed message. Its five string fields have no setters, so they stay
 * null unless filled by reflection.
 */
package cn.pelnoro.entity;

/**
 * 
 *@类说明    推送消息
 */
public class PullMsg {
	private String msgStatus;
	private String userAccount;
	private String sendTime;
	private String msgTitle;
	private String msgSummary;

	public String getMsgStatus() {
		return msgStatus;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public String getSendTime() {
		return sendTime;
	}
	public String getMsgTitle() {
		return msgTitle;
	}
	public String getMsgSummary() {
		return msgSummary;
	}
}
