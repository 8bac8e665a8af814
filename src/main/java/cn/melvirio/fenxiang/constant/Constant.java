package cn.melvirio.fenxiang.constant;

import cn.melvirio.aframework.constant.AfConstant;

/**
 * 常量
 */
public final class Constant extends AfConstant {

	/**
	 * 用户token
	 */
	public static final String USER_TOKEN = "user_token";
	/**
	 * 用户支付密码
	 */
	public static final String USER_PAY_PWD = "user_pay_pwd";
	/**
	 * 用户等级枚举
	 */
	public static final String USER_LEVEL_ENUM = "user_level_enum";
	/**
	 * 用户等级名称
	 */
	public static final String USER_LEVEL_NAME = "user_level_name";
	/**
	 * 用户店铺状态
	 */
	public static final String USER_SHOP_STATE = "user_shop_state";
	/**
	 * 用户聊天用户名
	 */
	public static final String USER_CHAT_NAME = "user_chat_name";
	/**
	 * 用户聊天密码
	 */
	public static final String USER_CHAT_PWD = "user_chat_pwd";
	/**
	 * 用户头像
	 */
	public static final String MESSAGE_ATTR_USER_AVATAR = "imageUrl";
	/**
	 * 用户昵称
	 */
	public static final String MESSAGE_ATTR_USER_NICK = "nick";
	/**
	 * 未读消息数
	 */
	public static final String UN_READ_MSG = "un_read_msg";
	/**
	 * 是否实名认证
	 */
	public static final String IsRealNameAuth = "is_real_name_Auth";

}
