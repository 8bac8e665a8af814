// Stand-in for the EaseMob (Hyphenate) chat SDK: groups, of which the stand-in has none (not rebuilt).
package com.hyphenate.chat;

public class EMGroupManager {

    public void loadAllGroups() {
    }
}
