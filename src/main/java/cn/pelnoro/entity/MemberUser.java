package cn.pelnoro.entity;

/**
 * 
 *@类说明    会员列表条目，字段与会员详情相同
 */
public class MemberUser extends DetailMemberUser {
}
