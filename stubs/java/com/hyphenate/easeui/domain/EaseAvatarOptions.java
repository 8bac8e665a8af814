// Stand-in for the EaseUI chat kit: avatar display options (not rebuilt).
package com.hyphenate.easeui.domain;

public class EaseAvatarOptions {

    /**
     * The stand-in shows no avatars, so it keeps no shape.
     */
    public void setAvatarShape(int avatarShape) {
    }
}
