// Stand-in for ShareSDK (QQ and WeChat sign-in and sharing): the name of the WechatMoments platform (not rebuilt).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
