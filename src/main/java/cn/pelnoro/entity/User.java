/*
 * Holds a login record: the constructor sets name, password and login time once, with no null
 * checks, and the getters only return them.
 */
package cn.pelnoro.entity;

/**
 * 
 *@类说明    登录用户
 */
public class User {
	private String loginName;
	private String passWord;
	private String loginTime;

	public User(String loginName, String passWord, String loginTime) {
		super();
		this.loginName = loginName;
		this.passWord = passWord;
		this.loginTime = loginTime;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getLoginTime() {
		return loginTime;
	}
}
