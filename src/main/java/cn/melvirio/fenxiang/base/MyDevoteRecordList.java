package cn.melvirio.fenxiang.base;

import java.io.Serializable;

/**
 * Id	数据主键
 UserId	用户主键
 BeforeContribution	原有贡献值
 ChangeContribution	变更贡献值
 AfterContribution	已有贡献值
 Remark	备注
 EnumContributionType	类型
 DataId	数据主键
 EnumMethodType	枚举类型
 AddTime
 ContributionTypeName
 */

public class MyDevoteRecordList implements Serializable{
    /**
     * Every field is a String, including the contribution amounts, so callers must parse them
     * before comparing or summing.
     */
    public String AddTime;
    public String AfterContribution;
    public String BeforeContribution;
    public String ChangeContribution;
    public String ContributionTypeName;
    public String DataId;
    public String EnumContributionType;
    public String EnumMethodType;
    public String Id;
    public String Remark;
    public String UserId;
}
