package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

/**
 * Store profile, including the owner's identity documents and review status.
 */
public class StoreInfo implements Serializable {
    public String Id;                //	Id
    public String Name;              //	店铺名称
    public String Infor;            //	店铺简介
    public String Freight;          //	店铺运费
    public String FullMoney;        //	包邮备注
    public String RealName;          //	店主名称
    public String IDCardNo;          //	身份证号
    public String IDCardImage1;      //	身份证正面
    public String IDCardImage2;      //	身份证反面
    public String BusinessLicenceImage; //	营业执照
    /**
     * Kept as a string here, while UsersInfo holds the same 0-3 codes as an int.
     */
    public String EnumVerifyStatus;     //	报名状态:0开通中,1待审核,2审核通过,3审核不通过
    public String LogoImage;             //	店铺LOGO
    public String Phone;                 //	手机号
    public String UserId;                //	用户Id
    public String AddTime;               //	添加时间
    public String ManagerId;    //	外键用户Id
}
