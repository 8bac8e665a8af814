// Stand-in for ShareSDK (QQ and WeChat sign-in and sharing): the name of the QQ platform (not rebuilt).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
