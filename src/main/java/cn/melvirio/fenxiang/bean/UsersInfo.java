package cn.melvirio.fenxiang.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.net.API;

import java.io.Serializable;

/**
 * Logged-in user profile. Balance and Integral are doubles, while most counts are strings.
 */
public class UsersInfo implements Serializable {
	public String Id;//	唯一标识
	public String IMUserName;//	IM用户名称
	public String IMUserPassword;//	IM密码
	public String DeviceNo;//	设备唯一标识
	public String NickName;//	呢称
	public String Salt;//	8位随机数
	public String UserPassword;//	用户密码
	public String PayPassword;//	支付密码
	public String RequestIP;//	请求IP地址
	public String AddTime;//	添加时间
	public String Phone;//	手机号
	public String AvatarImage;//	用户头像
	public String UserLevelName;//	等级名称
	public String EnumUserLevel;//	等级(0白银,1白金,2黄金,3钻石)
	public String IsLock;//	是否被锁定
	public Boolean IsPlus;//	是否是人挖人
	public double Balance;//	账户余额
	public double Integral;//	可转让积分
	public double FreezeBalance;//	冻结余额
	public String FreezeIntegral;//	冻结积分
	public String Contribution;//	贡献分
	public Boolean IsSeller;//	是否是商家
	public String InviteCode;//	邀请码
	public String ParentCode;//	父邀请码
	public String SessionToken;//	会话口令
	public String Gender;//	性别
	public String RealNameAuthTime;//	实名认证时间
	public String RealName;//	姓名
	public String IDCardNo;//	身份证号
	public int EnumVerifyStatus;// 实名认证状态:0开通中,1待审核,2审核通过,3审核不通过
	public String EnumGenderType;//	性别(0保密,1男,2女)
	public String EnumMethodType;//	授权登录类型:0微信,1QQ,2支付宝
	public String EnumCardLevel;//	服务类型卡等级
	public String WeChatNo;//	微信账号
	public String AlipayNo;//	支付宝账号
	public String BankCardNo;//	银行卡号
	public String BankOpenerName;//	银行卡开户名称
	public String BankOpen;//	开户行
	public String CouponCount;//	优惠卷数量
	public String FreezeContribution;//	冻结贡献分
	public String Nums;//	数量
	public String LastOperationTime;//	最后一次操作数据时间

	public boolean IsRealNameAuth;
	public int MessageCount;

	// 保存用户信息
	public void saveUserInfo(Context context) {
		SpUtils.putData(context, "user_token", SessionToken);
		SpUtils.putData(context, "user_id", Id);
		SpUtils.putData(context, "user_avatar", AvatarImage);
		SpUtils.putData(context, "user_nick_name", NickName);
		SpUtils.putData(context, "user_phone", Phone);
		// Only whether a pay password is set is kept, not the password itself.
		SpUtils.putData(context, "user_pay_pwd", TextUtils.isEmpty(PayPassword) ? "" : "1");
		SpUtils.putData(context, "user_level_name", UserLevelName);
		SpUtils.putData(context, "user_level_enum", EnumUserLevel);
		SpUtils.putData(context, "user_chat_name", IMUserName);
		SpUtils.putData(context, "user_chat_pwd", IMUserPassword);
		// Stored as an int and a boolean, unlike the string values above.
		SpUtils.putData(context, "un_read_msg", MessageCount);
		SpUtils.putData(context, "is_real_name_Auth", IsRealNameAuth);

		// The chat profile is keyed by the IM name. The relative AvatarImage path is turned into a
		// full URL here.
		MyApplication.userProvider.setUser(IMUserName, API.IMAGE_URL + AvatarImage, NickName);
	}
}
