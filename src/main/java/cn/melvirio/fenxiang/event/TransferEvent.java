/*
 * Plain event carrying one public int, set by the constructor; its values are those in the class
 * comment.
 */
package cn.melvirio.fenxiang.event;

/**
 * Posted on the bus when transfer records change. type is the EnumTransferType of a new record (1
 * 需求, 2 转让), or 3 when one of the user's own records changed.
 */
public class TransferEvent {
    public int type;

    public TransferEvent(int type) {
        this.type = type;
    }
}
