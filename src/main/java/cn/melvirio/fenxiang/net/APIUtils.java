/*
 * Reads the signed-in user's session values from the app's stored preferences through SpUtils,
 * each with a fallback, and packs the token into a request-parameter map.
 */
package cn.melvirio.fenxiang.net;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口地址类共用参数
 * 
 */
public class APIUtils extends JsonUtils {

	/**
	 * 获取用户的token 登录时才会有该参数
	 */
	public static Map<String, String> getUserTokenMap() {
		// A new map per call lets callers add their own parameters without affecting other
		// callers.
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", getUserToken());
		return map;
	}

	public static String getUserToken() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_token", "");
	}

	/**
	 * 获取用户是否已经登录
	 */
	public static boolean isLogin() {
		// The cast unboxes a Boolean, so the stored value must be one.
		return (boolean) SpUtils.getData(MyApplication.appContext, "is_login", false);
	}

	/**
	 * 获取用户的ID
	 */
	public static String getUserId() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_id", "0");
	}

	/**
	 * 获取用户的聊天账号
	 */
	public static String getUserChatId() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_chat_name", "");
	}

	/**
	 * 获取用户的聊天密码
	 */
	public static String getUserChatPwd() {
		return (String) SpUtils.getData(MyApplication.appContext, "user_chat_pwd", "");
	}
}
