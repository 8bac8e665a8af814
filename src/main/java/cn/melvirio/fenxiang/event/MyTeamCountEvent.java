package cn.melvirio.fenxiang.event;

/**
 * Carries a level and an invite count together, both as unparsed strings.
 */
public class MyTeamCountEvent {
    public String level;
    public String inviteCount;

    public MyTeamCountEvent(String level, String inviteCount) {
        this.level = level;
        this.inviteCount = inviteCount;
    }
}
