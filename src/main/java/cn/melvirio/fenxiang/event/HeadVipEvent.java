/*
 * Plain event holding a single flag; subscribers read isPlus directly.
 */
package cn.melvirio.fenxiang.event;

/**
 * Posted on the bus after a login, when the user is a PLUS member.
 */
public class HeadVipEvent {
    public boolean isPlus;

    public HeadVipEvent(boolean isPlus) {
        this.isPlus = isPlus;
    }
}
