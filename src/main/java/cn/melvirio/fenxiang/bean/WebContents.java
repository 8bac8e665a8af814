/*
 * Holds the title, contents, add time and cover of one web content item, all as strings.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class WebContents implements Serializable {
    private static final long serialVersionUID = 1L;
    public String Title;
    public String Contents;
    public String AddTime;
    public String Cover;
}
