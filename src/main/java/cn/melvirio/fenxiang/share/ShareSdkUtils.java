/*
 * Static helpers that drive ShareSDK for third-party login, logout, and sharing to QQ, QQ zone,
 * WeChat friends and WeChat moments. Each share method first checks its inputs and returns
 * silently when they fail, so the listener is never called in that case. Otherwise it fills a
 * Platform.ShareParams, keeps a single image source (network URL before local path, and before
 * Bitmap for WeChat), attaches the listener and calls share. Results arrive only through the
 * PlatformActionListener passed in.
 */
package cn.melvirio.fenxiang.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSdkUtils {

	/**
	 * 第三方(QQ、微信)登录
	 * 
	 * @param platform
	 *            QQ、Wechat
	 */
	public static void thirdLogin(String platform, PlatformActionListener listener) {
		// An empty name does nothing, and the listener is never called.
		if (!TextUtils.isEmpty(platform)) {
			Platform plat = ShareSDK.getPlatform(platform);
			// A still-valid authorization is removed first, so every call makes the user authorize
			// again instead of reusing the stored account; the result then comes back through
			// showUser as ACTION_USER_INFOR.
			if (plat.isAuthValid()) {
				plat.removeAccount(true);
			}
			// 不使用SSO授权
			plat.SSOSetting(false);
			// 设置监听
			plat.setPlatformActionListener(listener);
			// 获取用户信息
			plat.showUser(null);
		}
	}

	/**
	 * 第三方登录注销
	 * 
	 * @param platform
	 *            QQ、Wechat
	 */
	public static void thirdLogout(String platform) {
		// Account removal is skipped for an empty name, but the cookie call below still runs.
		if (!TextUtils.isEmpty(platform)) {
			Platform plat = ShareSDK.getPlatform(platform);
			if (plat.isAuthValid()) {
				plat.removeAccount(true);
			}
		}
		ShareSDK.removeCookieOnAuthorize(true);
	}

	/**
	 * 分享文本、图片到QQ
	 * @param IsGoodsShare 是否是商品分享
	 * @param title 标题
	 * @param titleUrl 商品分享链接
	 * @param text 简述
	 * @param imageUrl 网络图片
	 * @param imagePath 本地图片
	 * @param listener 分享回调
	 */
	public static void shareToQQ(boolean IsGoodsShare, String title, String titleUrl, String text, String imageUrl, String imagePath, PlatformActionListener listener) {
		// Applies only to a goods share, and drops it only when title, link and text are all
		// empty; one non-empty field is enough to go on. A non-goods share skips this check.
		if (IsGoodsShare && TextUtils.isEmpty(title) && TextUtils.isEmpty(titleUrl) && TextUtils.isEmpty(text)) {
			// 商品分享简单处理，如果商品分享时标题、分享链接、简述都是空，不处理
			return;
		}
		// An image is always required. For example, imageUrl "" with imagePath null returns here,
		// even when the text fields are filled.
		if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath)) {
			// 不分享纯文本，必须要有图片
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		// When both image sources are given, imageUrl wins and imagePath is ignored.
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		}
		// The listener is attached before share, so this call's outcome reaches it.
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.setPlatformActionListener(listener); // 设置回调监听
		// 执行图片分享
		qq.share(sp);
	}

	/**
	 * QQ空间分享(图文、商品)
	 * @param IsGoodsShare 是否是商品分享，如果商品分享需要设置站点名称、站点链接
	 * @param title 标题
	 * @param titleUrl 商品分享链接
	 * @param text 简述
	 * @param imageUrl 网络图片
	 * @param imagePath 本地图片
	 * @param site 站点名称
	 * @param siteUrl 站点链接
	 * @param listener 分享回调
	 */
	public static void shareToQzone(boolean IsGoodsShare, String title, String titleUrl, String text, String imageUrl, String imagePath, String site, String siteUrl, PlatformActionListener listener) {
		// Same rule as QQ, but site and siteUrl also count. A goods share with only siteUrl filled
		// still goes on.
		if (IsGoodsShare && TextUtils.isEmpty(title) && TextUtils.isEmpty(titleUrl) && TextUtils.isEmpty(text) && TextUtils.isEmpty(site) && TextUtils.isEmpty(siteUrl)) {
			// 商品分享简单处理，如果商品分享时标题、分享链接、简述、站点名称、站点链接都是空，不处理
			return;
		}
		if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath)) {
			// 不分享纯文本，必须要有图片
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(titleUrl);
		sp.setText(text);
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		}
		// Set for every share, goods or not, even when null.
		sp.setSite(site);
		sp.setSiteUrl(siteUrl);
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		qzone.setPlatformActionListener(listener); // 设置回调监听
		// 执行图片分享
		qzone.share(sp);
	}

	/**
	 * 微信好友分享(图文、商品)<br>
	 * 分享类型：商品分享为4，否则为2
	 */
	public static void shareToWx(boolean IsGoodsShare, String title, String text, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener listener) {
		// Unlike QQ, all three fields are required whether or not this is a goods share. For
		// example, an empty text returns here.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text) || TextUtils.isEmpty(url)) {
			// 微信分享时标题、简述、分享链接不能为空
			return;
		}
		// For WeChat a Bitmap also counts as an image.
		if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null) {
			// 微信分享时必须要有图片
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		// A goods share uses share type 4 and any other share uses 2; the fields filled below are
		// the same for both.
		if (IsGoodsShare) {
			sp.setShareType(4);
		} else {
			sp.setShareType(2);
		}
		sp.setTitle(title);
		sp.setText(text);
		// Priority is URL, then path, then Bitmap. Only the first present source is set.
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		} else if (imageData != null) {
			sp.setImageData(imageData);
		}
		sp.setUrl(url);
		Platform wx = ShareSDK.getPlatform(Wechat.NAME);
		wx.setPlatformActionListener(listener); // 设置回调监听
		// 执行图片分享
		wx.share(sp);
	}

	/**
	 * 微信朋友圈分享(图文、商品)<br>
	 * 分享类型：商品分享为4，否则为2
	 */
	public static void shareToWzone(boolean IsGoodsShare, String title, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener listener) {
		// Moments takes no text argument, so only title and url are checked.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
			// 微信分享时标题、分享链接不能为空
			return;
		}
		if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null) {
			// 微信分享时必须要有图片
			return;
		}
		Platform.ShareParams sp = new Platform.ShareParams();
		if (IsGoodsShare) {
			sp.setShareType(4);
		} else {
			sp.setShareType(2);
		}
		sp.setTitle(title);
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		} else if (!TextUtils.isEmpty(imagePath)) {
			sp.setImagePath(imagePath);
		} else if (imageData != null) {
			sp.setImageData(imageData);
		}
		sp.setUrl(url);
		// Same flow as shareToWx, but sent to the WechatMoments platform.
		Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
		wzone.setPlatformActionListener(listener); // 设置回调监听
		// 执行图片分享
		wzone.share(sp);
	}
}
