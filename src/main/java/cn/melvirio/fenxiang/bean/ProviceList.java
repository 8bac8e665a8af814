/*
 * Same eleven String fields as CityList and DistrictList; lat and lng are text and need parsing
 * before numeric use.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class ProviceList implements Serializable{

   public String ParentId;
   public String Id;
   public String Name;
   public String FullName;
   public String CharCode;
   public String LayerNum;
   public String SortNum;
   public String lat;
   public String lng;
   public String FirstChar;
   public String PinYin;
}
