// Stand-in for the EaseUI chat kit: avatar display options (not rebuilt).
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {

    private int avatarShape;

    public void setAvatarShape(int avatarShape) {
        this.avatarShape = avatarShape;
    }
}
