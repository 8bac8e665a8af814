/*
 * Builds, once at class load, the full URL of every remote method the app calls: a host read from
 * a system property, then a service path such as /UserService.asmx/, then the method name. Four
 * service bases (Session, User, Integral, Index) each feed the group of constants below them,
 * while IMAGE_URL and the courier query address stand apart. Because the host comes from
 * System.getProperty, none of these strings are compile-time constants. They are resolved when API
 * is first initialized, so the property must be set before then. Extending APIUtils lets callers
 * reach the token and session helpers through API as well.
 */
package cn.melvirio.fenxiang.net;

/**
 * 接口地址类
 *
 */
public final class API extends APIUtils {
	/**
	 * Root host for every service base below. It is read once, when this class loads, from the
	 * system property fenxiang.ip (the written host is the default), so a run can point the app at
	 * another server without rebuilding.
	 */
	public static final String IP = System.getProperty("fenxiang.ip", "https://www.shop.example");
	/**
	 * Holds the same host as IP but is a separate setting (fenxiang.image_url), so image paths can
	 * be moved to another host without touching the API calls.
	 */
	public static final String IMAGE_URL = System.getProperty("fenxiang.image_url", "https://www.shop.example");

	// 快递 (setting fenxiang.kuaidi_url)
	public static final String URL_KUAI_DI = System.getProperty("fenxiang.kuaidi_url", "http://www.kuaidi100.com/query");

	// ==================== 接口地址 ====================
	public static final String SessionService = IP + "/SessionService.asmx/";

	// ==================== 用户模块 ====================
	// 1. 发送短信验证码
	public static final String Session001_SendSMSCode = SessionService + "Session001_SendSMSCode";
	// 2. 注册
	public static final String Session002_Register = SessionService + "Session002_Register";
	// 3. 登录
	public static final String Session003_Login = SessionService + "Session003_Login";
	// 4. 重置密码
	public static final String Session004_ResetPassword = SessionService + "Session004_ResetPassword";
	// 5. 客户端启动验证TOKEN
	public static final String Session005_StartUpVerifyToken = SessionService + "Session005_StartUpVerifyToken";
	// 6. 获取用户协议
	public static final String Session006_GetUserAgreement = SessionService + "Session006_GetUserAgreement";
	// 7. 检查OPENID
	public static final String Session007_CheckOpenID = SessionService + "Session007_CheckOpenID";
	// 8. OPENID登录
	public static final String Session008_OpenIDLogin = SessionService + "Session008_OpenIDLogin";
	// 9. 验证短信验证码
	public static final String Session009_VerifySmsCode = SessionService + "Session009_VerifySmsCode";
	// 10. QQ/微信绑定手机
	public static final String Session010_BindPhone = SessionService + "Session010_BindPhone";
	// 11. 忘记登录密码
	public static final String Session011_UpdateUserPassword = SessionService + "Session011_UpdateUserPassword";
	// 12. 设置支付密码
	public static final String Session012_SetPayPassword = SessionService + "Session012_SetPayPassword";
	// 13. 修改支付密码
	public static final String Session013_UpdatePayPassword = SessionService + "Session013_UpdatePayPassword";
	// 14. 更改绑定手机
	public static final String Session014_UpdatePhone = SessionService + "Session014_UpdatePhone";
	// 15. QQ绑定
	public static final String Session015_QQBind = SessionService + "Session015_QQBind";
	// 16. QQ解绑
	public static final String Session016_QQUnBind = SessionService + "Session016_QQUnBind";
	// 17. 微信绑定
	public static final String Session017_WxBind = SessionService + "Session017_WxBind";
	// 18. 微信解绑
	public static final String Session018_WxUnBind = SessionService + "Session018_WxUnBind";
	// 19. 支付宝绑定
	public static final String Session019_AlipayBind = SessionService + "Session019_AlipayBind";
	// 20. 支付宝解绑
	public static final String Session020_AlipayUnBind = SessionService + "Session020_AlipayUnBind";
	// 21. 反馈信息
	public static final String Session021_AddFeedBack = SessionService + "Session021_AddFeedBack";
	// 22. 获取关于我们信息
	public static final String Session022_GetAboutUs = SessionService + "Session022_GetAboutUs";
	// 23. 获取APP最新版本信息
	public static final String Session023_GetAppNewVersionNew = SessionService + "Session023_GetAppNewVersionNew";
	// 24.1 获取在线客服数据
	public static final String Session024_GetOnlineServiceInfo = SessionService + "Session024_GetOnlineServiceInfo";
	// 24.2获取转接人工信息
	public static final String Session024_AddOnlineService = SessionService + "Session024_AddOnlineService";
	// 25.获取用户登录信息 (聊天)
	public static final String Session025_GetUserIsBind = SessionService + "Session025_GetUserIsBind";

	/**
	 * Base for the user-centre methods. Each User constant below is this string plus its method
	 * name, so with the default host User001_GetUserCenterInfo becomes that host, then
	 * /UserService.asmx/, then User001_GetUserCenterInfo. Static fields are initialized in textual
	 * order, and Java rejects a simple-name use of a field declared further down. Each base must
	 * therefore stay below IP and above the constants that append to it.
	 */
	public static final String UserService = IP + "/UserService.asmx/";

	// 1. 获取用户中心信息
	public static final String User001_GetUserCenterInfo = UserService + "User001_GetUserCenterInfo";
	// 2. 修改用户信息
	public static final String User002_UpdateUserInfo = UserService + "User002_UpdateUserInfo";
	// 3. 获取账户记录列表(1，余额明细；5，提现；6，打款；7，分享二维码收益；8，服务费；9，服务费退款) (销售额,充值,提现额)
	public static final String User003_GetAccountRecordList = UserService + "User003_GetAccountRecordList";
	// 4. 获取用户优惠券列表
	public static final String User004_GetUserCouponList = UserService + "User004_GetUserCouponList";
	// 5.我的订单列表(全部传空)(0，待付款；1，代发货；2，待收货；3，已完成；4，已取消；5，退款)
	public static final String User005_GetIntegralOrderList = UserService + "User005_GetIntegralOrderList";
	// 6. 获取我的订单详情
	public static final String User006_GetIntegralOrderInfo = UserService + "User006_GetIntegralOrderInfo";
	// 7. 我的订单进行操作(6,退款;4,取消订单;2,确认收货; 3,删除订单)
	public static final String User007_UpdateIntegralOrderInfo = UserService + "User007_UpdateIntegralOrderInfo";
	// 8.获取我的足迹列表
	public static final String User008_GetUserBrowseRecordList = UserService + "User008_GetUserBrowseRecordList";
	// 9.删除我的足迹
	public static final String User009_DeleteBrowseRecord = UserService + "User009_DeleteBrowseRecord";
	// 10. 获取我的收藏
	public static final String User010_GetMyCollectionList = UserService + "User010_GetMyCollectionList";
	// 11. 删除我的收藏
	public static final String User011_DeleteMyCollection = UserService + "User011_DeleteMyCollection";
	// 12. 获取我的地址列表
	public static final String User012_GetMyAddressList = UserService + "User012_GetMyAddressList";
	// 13. 添加邮寄地址
	public static final String User013_AddUserAddress = UserService + "User013_AddUserAddress";
	// 14. 获取地区列表,uid等于0为获取省份信息
	public static final String User014_GetAreaList = UserService + "User014_GetAreaList";
	// 15. 获取地址信息
	public static final String User015_GetAddressInfo = UserService + "User015_GetAddressInfo";
	// 16. 修改地址信息
	public static final String User016_UpdateAddressInfo = UserService + "User016_UpdateAddressInfo";
	// 17. 删除地址信息
	public static final String User017_DeleteAddressInfo = UserService + "User017_DeleteAddressInfo";
	// 18. 设置地址为默认地址
	public static final String User018_SetAddressIsDefault = UserService + "User018_SetAddressIsDefault";
	// 19. 获取我对商品的评价列表
	public static final String User019_GetMyGoodsEvaluateList = UserService + "User019_GetMyGoodsEvaluateList";
	// 20.申请商家
	public static final String User020_AddStoreApply = UserService + "User020_AddStoreApply";
	// 21.优惠券领取/积分兑换(0,领取;1,兑换)
	public static final String User021_GetCouponList = UserService + "User021_GetCouponList";
	// 22.领取/兑换优惠券
	public static final String User022_AddUserCoupon = UserService + "User022_AddUserCoupon";
	// 23.提现申请
	public static final String User023_AddWithdrawRecord = UserService + "User023_AddWithdrawRecord";
	// 24. 获取我的二维码
	public static final String User024_GetShareInfo = UserService + "User024_GetShareInfo";
	// 25. 获取邀请记录
	public static final String User025_GetInviteRecord = UserService + "User025_GetInviteRecord";
	// 26. 获取店铺申请信息/商家信息
	public static final String User026_GetStoreInfo = UserService + "User026_GetStoreInfo ";
	// 27.获取提现规则
	public static final String User027_GetWithdrawRule = UserService + "User027_GetWithdrawRule";
	// 28. 获取店铺保证金规则
	public static final String User028_GetStoreBailRule = UserService + "User028_GetStoreBailRule";
	// 29. 保证金缴纳
	public static final String User029_AddBailOrder = UserService + "User029_AddBailOrder";
	// 30. 保证余额支付(2,充值保证金)
	public static final String User030_BailOrderBalancePay = UserService + "User030_BailOrderBalancePay";

	/**
	 * Base for the card, account, transfer and certification methods. Only the text after the
	 * final slash differs between the constants under it. Changing the host or this service path
	 * moves every Integral call at once.
	 */
	public static final String IntegralService = IP + "/IntegralService.asmx/";

	// 1. 获取会员卡列表
	public static final String Integral001_GetUserIntegralCardList = IntegralService + "Integral001_GetUserIntegralCardList";
	// 2. 添加用户会员卡
	public static final String Integral002_AddUserCardRecordInfo = IntegralService + "Integral002_AddUserCardRecordInfo";
	// 3.购买实名认证卡订单支付
	public static final String Integral003_RealNameAuthOrder = IntegralService + "Integral003_RealNameAuthOrder";// 微信，支付宝支付
	/**
	 * Shares the 003 prefix with Integral003_RealNameAuthOrder above. Only the method suffix tells
	 * the two apart on the server, so an Integral constant can't be picked out by its number
	 * alone. Per the trailing comments, the first covers outside payment channels for the
	 * certification-card order, and this one also allows paying from the account balance.
	 */
	public static final String Integral003_AuthOrderBalancePay = IntegralService + "Integral003_AuthOrderBalancePay";// 余额/微信/支付宝支付
	// 4. 我的账户
	// （balance，用户余额；giative_amount，可提现赠送余额；total_income，总收入；tllay_consump，总消费金额；consignment_num，提货数；delivery_num，发货数；sell _amount，销售额；product_integral，生产未分配积分；run_amount，跑
	// 分数可转出积分；withdraw_amount，可提现余额；freeze_amount，提现冻结金额）
	// （销售额，充值，提现）
	public static final String Integral004_UserAccount = IntegralService + "Integral004_UserAccount";
	// 5.1添加转账记录
	public static final String Integral005_AddTransferRecordInfo = IntegralService + "Integral005_AddTransferRecordInfo";
	// 5.2添加转账记录(转增额)
	public static final String Integral005_AddTransferRecordInfo2 = IntegralService + "Integral005_AddTransferRecordInfo2";
	// 6. 获取转账记录列表
	public static final String Integral006_GetTransferRecordList = IntegralService + "Integral006_GetTransferRecordList";
	// 7. 添加折让协议
	public static final String Integral007_AddIntegralTransferInfo = IntegralService + "Integral007_AddIntegralTransferInfo";
	// 8. 获取折让协议
	public static final String Integral008_GetIntegralTransferList = IntegralService + "Integral008_GetIntegralTransferList";
	// 9. 同意或者拒绝折让协议转让(1，同意)
	public static final String Integral009_UpdateIntegralTransferInfo = IntegralService + "Integral009_UpdateIntegralTransferInfo";
	// 10.1发起者取消转让
	public static final String Integral010_UpdateTransferRecord = IntegralService + "Integral010_UpdateTransferRecord";
	// 10. 获取折让转让记录
	public static final String Integral010_GetMyTransferRecordList = IntegralService + "Integral010_GetMyTransferRecordList";
	// 11. 获取服务协议
	public static final String Integral011_GetSinglePageInfo = IntegralService + "Integral011_GetSinglePageInfo";
	// 12. 获取用户会员卡信息
	public static final String Integral012_GetUserIntegralCardInfo = IntegralService + "Integral012_GetUserIntegralCardInfo";
	// 13. 获取用户的指定会员卡信息
	public static final String Integral013_GetUserIntegralCard = IntegralService + "Integral013_GetUserIntegralCard";
	// 14. 激活会员
	public static final String Integral014_GetIntegralCard = IntegralService + "Integral014_GetIntegralCard";
	// 15. 获取我的团队
	public static final String Integral015_GetMyTeam = IntegralService + "Integral015_GetMyTeam";
	// 16. 获取我的团队人员信息
	public static final String Integral016_GetMyTeamDataList = IntegralService + "Integral016_GetMyTeamDataList";
	// 17. 获取我的业绩
	public static final String Integral017_GetMyIntegralRecord = IntegralService + "Integral017_GetMyIntegralRecord";
	// 18. 获取图表信息
	public static final String Integral018_GetCharts = IntegralService + "Integral018_GetCharts";
	// 19. 获取平台贡献信息表
	public static final String Integral019_GetContributionRecord = IntegralService + "Integral019_GetContributionRecord";
	// 20. 点击按钮开卡积分
	public static final String Integral020_CardToIntegral = IntegralService + "Integral020_CardToIntegral";
	// 21. 芝麻认证
	public static final String Integral021_ZhiMaAuthentication = IntegralService + "Integral021_ZhiMaAuthentication";
	// 22. 芝麻认证结果查询
	public static final String Integral022_ZhiMaQuery = IntegralService + "Integral022_ZhiMaQuery";
	// 23. 获取帮助列表
	public static final String Integral023_GetHelpList = IntegralService + "Integral023_GetHelpList";
	// 24. 获取帮助问题
	public static final String Integral024_GetHelpInfo = IntegralService + "Integral024_GetHelpInfo";
	// 25. 实名认证规则
	public static final String Integral025_GetRealNameAuthRule = IntegralService + "Integral025_GetRealNameAuthRule";
	// 26. 拒绝指定折让
	public static final String Integral026_UpdateIntegralTransferFail = IntegralService + "Integral026_UpdateIntegralTransferFail";
	// 27. 获取用户开卡积分充值转账记录
	public static final String Integral027_GetIntegralCardMessage = IntegralService + "Integral027_GetIntegralCardMessage";
	// 28.撤销交易
	public static final String Integral028_CancelIntegralTransferRecord = IntegralService + "Integral028_CancelIntegralTransferRecord";
	// 29.转账记录规则
	public static final String Integral029_GetIntegralTransferRule = IntegralService + "Integral029_GetIntegralTransferRule";
	// 30.认证结果
	public static final String Integral030_GetRealNameAuthResult = IntegralService + "Integral030_GetRealNameAuthResult";

	/**
	 * Base for the storefront, cart, order, message and sign-in methods. The running numbers in
	 * the comments below follow position in this list, not the Index prefix in each name. For
	 * example, item 9 is Index045_GetIndexIntegralImage and item 3.2 is Index055_DeleteMessage, so
	 * search by constant name rather than by comment number. Some prefixes repeat, such as
	 * Index023 and Index033 on more than one method. Each still forms a distinct URL because the
	 * whole method name is appended.
	 */
	public static final String IndexService = IP + "/IndexService.asmx/";
	// 1. 获取BANNER列表
	public static final String Index001_GetBannerList = IndexService + "Index001_GetBannerList";
	// 2. 获取首页分类显示列表
	public static final String Index002_GetIndexCategoryList = IndexService + "Index002_GetIndexCategoryList";
	// 3.1获取公告消息列表
	public static final String Index003_GetNoticeList = IndexService + "Index003_GetNoticeList";
	// 3.2删除消息
	public static final String Index055_DeleteMessage = IndexService + "Index055_DeleteMessage";
	// 4. 获取消息详情
	public static final String Index004_GetNoticeInfo = IndexService + "Index004_GetNoticeInfo";
	// 5. 获取首页秒杀商品列表
	public static final String Index005_GetSpikeGoodsList = IndexService + "Index005_GetSpikeGoodsList";
	// 6. 获取首页活动产品列表(分隔符为;)
	public static final String Index006_GetActivityGoodsList = IndexService + "Index006_GetActivityGoodsList";
	// 7. 获取首页推荐店铺商品列表
	public static final String Index007_GetRecommendStoreList = IndexService + "Index007_GetRecommendStoreList";
	// 8. 获取积分兑换商品列表
	public static final String Index008_GetIntegralGoodsList = IndexService + "Index008_GetIntegralGoodsList";
	// 9. 获取积分兑换大图
	public static final String Index045_GetIndexIntegralImage = IndexService + "Index045_GetIndexIntegralImage";
	// 10. 获取积分兑换商品详情
	public static final String Index009_GetIntegralGoodsInfo = IndexService + "Index009_GetIntegralGoodsInfo";
	// 11. 获取默认首页收货地址
	public static final String Index010_GetAddressInfo = IndexService + "Index010_GetAddressInfo";
	// 12. 获取积分兑换说明
	public static final String Index011_GetIntegralRule = IndexService + "Index011_GetIntegralRule";
	// 13. 获取所有分类信息
	public static final String Index012_GetAllCategoryList = IndexService + "Index012_GetAllCategoryList";
	// 14. 获取各分类下的商店信息
	public static final String Index013_GetStoreGoodsListByCategory = IndexService + "Index013_GetStoreGoodsListByCategory";
	// 15. 获取展示店铺信息
	public static final String Index014_GetStoreInfo = IndexService + "Index014_GetStoreInfo";
	// 16. 获取商品详情
	public static final String Index015_GetGoodsInfo = IndexService + "Index015_GetGoodsInfo";
	// 17.1搜索商品列表
	public static final String Index016_GetSearchGoodsList = IndexService + "Index016_GetSearchGoodsList";
	// 17.2搜索商家
	public static final String Index054_GetSearchStoreList = IndexService + "Index054_GetSearchStoreList";
	// 18. 获取商品评价列表
	public static final String Index017_GetGoodsEvaluateList = IndexService + "Index017_GetGoodsEvaluateList";
	// 19. 获取收货地址列表
	public static final String Index018_GetAllAddressList = IndexService + "Index018_GetAllAddressList";
	// 20. 获取添加积分订单数据
	public static final String Index019_AddIntegralOrderInfo = IndexService + "Index019_AddIntegralOrderInfo";
	// 21. 获取店铺信息
	public static final String Index020_GetStoreInfo = IndexService + "Index020_GetStoreInfo";
	// 22. 获取自定义分类列表
	public static final String Index021_GetCategoryList = IndexService + "Index021_GetCategoryList";
	// 23. 根据分类查看商品列表 (1，新品；2，精品；3，热销；4，特惠)
	public static final String Index022_GetGoosListByCategory = IndexService + "Index022_GetGoosListByCategory";
	// 24. 添加订单记录
	public static final String Index023_AddPayOrderInfo = IndexService + "Index023_AddPayOrderInfo";
	// 25. 获取会员卡价格及年限
	public static final String Index023_GetVipPriceAndRule = IndexService + "Index023_GetVipPriceAndRule";
	// 26. 使用余额支付该订单
	public static final String Index023_PayOrderBalancePay = IndexService + "Index023_PayOrderBalancePay ";
	// 27. 获取消息队列
	public static final String Index024_GetMessageList = IndexService + "Index024_GetMessageList";
	// 28. 获取消息已读
	public static final String Index025_GetMessageList = IndexService + "Index025_GetMessageList";
	// 29. 获取消息详情
	public static final String Index026_GetMessageInfo = IndexService + "Index026_GetMessageInfo";
	// 30. 加入购物车
	public static final String Index027_AddUserCartInfo = IndexService + "Index027_AddUserCartInfo";
	// 31. 添加订单数据
	public static final String Index028_AddOrderInfo = IndexService + "Index028_AddOrderInfo";
	// 32. 获取用户购物车列表
	public static final String Index029_GetUserCardList = IndexService + "Index029_GetUserCardList";
	// 33. 修改购物车
	public static final String Index030_UpdateUserCartInfo = IndexService + "Index030_UpdateUserCartInfo";
	// 34. 删除购物车商品
	public static final String Index031_DeleteUserCartInfo = IndexService + "Index031_DeleteUserCartInfo";
	// 35. 结算购物车信息
	public static final String Index032_AccountUserCart = IndexService + "Index032_AccountUserCart";
	// 36. 余额支付购物车
	public static final String Index033_BalancePay = IndexService + "Index033_BalancePay";
	// 37. 直接付款
	public static final String Index033_OrderPayNow = IndexService + "Index033_OrderPayNow ";
	// 38. 获取订单分页PaperType=0列表，PaperType=1列表
	public static final String Index034_GetOrderInfoList = IndexService + "Index034_GetOrderInfoList";
	// 39. 获取订单信息
	public static final String Index035_GetOrderInfoModel = IndexService + "Index035_GetOrderInfoModel";
	// 40. 更细订单信息
	public static final String Index036_UpdateOrderInfoModel = IndexService + "Index036_UpdateOrderInfoModel";
	// 41. 订单操作
	public static final String Index037_UpdateCancelOrderModel = IndexService + "Index037_UpdateCancelOrderModel";
	// 删除订单信息
	public static final String Index038_DeleteOrderInfo = IndexService + "Index038_DeleteOrderInfo";
	// 评价
	public static final String Index039_AddGoodsEvaluateInfo = IndexService + "Index039_AddGoodsEvaluateInfo";
	// 42 获取订单列表信息
	public static final String Index040_GetOrderList = IndexService + "Index040_GetOrderList";
	// 43 获取商家订单信息
	public static final String Index041_GetOrderInfoModle = IndexService + "Index041_GetOrderInfoModle";
	// 44 修改成本价
	public static final String Index042_UpdateOrderPrice = IndexService + "Index042_UpdateOrderPrice";
	// 45 修改订单状态
	public static final String Index043_UpdateOrderState = IndexService + "Index043_UpdateOrderState";
	// 46 获取快递公司信息列表
	public static final String Index044_GetExpressInfoList = IndexService + "Index044_GetExpressInfoList";

	// 46 退货
	public static final String Index057_GetRefundReason = IndexService + "Index057_GetRefundReason";//获取退货原因
	/**
	 * Second of the two return-goods methods grouped under item 46. Its prefix, 058, follows
	 * Index057, but the entries after it go back to Index046, so the prefix is no guide to
	 * declaration order.
	 */
	public static final String Index058_SubmitRefund = IndexService + "Index058_SubmitRefund";//提交退货信息

	// 47 验证支付密码
	public static final String Index046_VerifyPayPassword = IndexService + "Index046_VerifyPayPassword";
	// 48. 添加到收藏夹
	public static final String Index047_AddCollection = IndexService + "Index047_AddCollection";
	// 49. 获取当前用户签到记录
	public static final String Index048_GetSignInRecord = IndexService + "Index048_GetSignInRecord";
	// 50 每日签到
	public static final String Index049_UserSignIn = IndexService + "Index049_UserSignIn";
	// 51 获取可用代金券
	public static final String Index050_GetCanUseCoupon = IndexService + "Index050_GetCanUseCoupon";
	// 52 购物车余额支付/微信支付
	public static final String Index051_UserCartBalancePay = IndexService + "Index051_UserCartBalancePay";
	// 53 签到规则
	public static final String Index052_GetSignInRule = IndexService + "Index052_GetSignInRule";
	// 54 首页为你推荐
	public static final String Index053_GetIndexRecommendGoodsList = IndexService + "Index053_GetIndexRecommendGoodsList";

}
