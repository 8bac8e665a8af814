// Stand-in for the EaseUI chat kit: a chat user's profile; the field names match the bean properties, so fastjson writes and Gson reads the same keys (not rebuilt).
package com.hyphenate.easeui.domain;

public class EaseUser {

    private String username;
    private String nickname;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
