/*
 * Lazily created singleton around JPushInterface. init must run first, because getDeviceId and
 * setAlias pass the context field that only init sets.
 */
package cn.melvirio.fenxiang.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送工具类
 */
public class JPushUtils {

	private static JPushUtils instance;
	private Context context;

	private JPushUtils() {
	}

	public static synchronized JPushUtils getInstance() {
		if (instance == null) {
			instance = new JPushUtils();
		}
		return instance;
	}

	/**
	 * 初始化，在Application中调用
	 * 
	 * @param isDebug
	 *            是否调试模式
	 */
	public void init(Context context, boolean isDebug) {
		// Keeps the application context rather than the one passed in, so the singleton never
		// holds on to an Activity.
		this.context = context.getApplicationContext();
		JPushInterface.setDebugMode(isDebug);
		JPushInterface.init(this.context);
	}

	/**
	 * 设备号（极光注册ID），登录、注册时上传
	 */
	public String getDeviceId() {
		return JPushInterface.getRegistrationID(context);
	}

	/**
	 * 设置别名（用户Id），空串表示清除
	 */
	public void setAlias(String alias) {
		JPushInterface.setAlias(context, 1, alias);
	}
}
