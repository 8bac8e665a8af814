/*
 * Holds Time, Code, Data and Message strings; Code and the lowercase code are distinct fields.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {
    private static final long serialVersionUID = 1L;
    public String Time;
    public String Code;
    public String Data;
    public String Message;

    public String code;
}
