// Stand-in for ShareSDK (QQ and WeChat sign-in and sharing): the signed-in user of a platform (not rebuilt).
package cn.sharesdk.framework;

public class PlatformDb {

    String userId;

    public String getUserId() {
        return userId;
    }
}
