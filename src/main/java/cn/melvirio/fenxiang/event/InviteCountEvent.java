/*
 * Plain event with two public string fields, set once by the constructor; readers must parse them
 * themselves.
 */
package cn.melvirio.fenxiang.event;

/**
 * Carries a level and an invite count together, both as unparsed strings.
 */
public class InviteCountEvent {
    public String level;
    public String inviteCount;

    public InviteCountEvent(String level, String inviteCount) {
        this.level = level;
        this.inviteCount = inviteCount;
    }
}
