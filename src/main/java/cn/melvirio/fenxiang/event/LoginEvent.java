/*
 * Plain event holding the login-state code in one public int field.
 */
package cn.melvirio.fenxiang.event;

/**
 * Posted on the bus when the login state changes: 1 logged in, 2 logged out.
 */
public class LoginEvent {
    public int type;

    public LoginEvent(int type) {
        this.type = type;
    }
}
