/*
 * Holds one permission name string as a constant for code to reference.
 */
package cn.melvirio.fenxiang;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE = "cn.melvirio.fenxiang.permission.JPUSH_MESSAGE";
    }
}
