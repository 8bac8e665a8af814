/*
 * Declares no fields, so a serialized instance carries only its class identity.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class BandCard implements Serializable{
}
