package cn.melvirio.fenxiang.ui.fourth.activity;

/**
 * 芝麻认证结果, opened on the way back from the Alipay check. RealNameActivity already queries the
 * result and shows it.
 */
public class ZhiMaSearchResultActivity extends RealNameActivity {

	/**
	 * Order number of the check, written by RealNameActivity before it jumps to Alipay.
	 */
	public static String OrderNumber;
}
