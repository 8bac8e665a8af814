// Stand-in for ShareSDK (QQ and WeChat sign-in and sharing): the name of the Wechat platform (not rebuilt).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
