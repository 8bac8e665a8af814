// Stand-in for ShareSDK (QQ and WeChat sign-in and sharing): the name of the QZone platform (not rebuilt).
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
