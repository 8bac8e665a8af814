/*
 * Shares content to one of four ShareSDK targets through ShareSdkUtils. A caller fills the fields
 * with a setShareData overload before showing the dialog. The IsGoodsShare flag then decides
 * whether a tap sends the title, link, text and image URL, or a local image path or bitmap. Any
 * click dismisses the dialog. The class also serves as the share callback, showing a short toast
 * for cancel, success or failure.
 */
package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.share.ShareSdkUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class ShareDialog extends BaseDialog implements PlatformActionListener{

	private String title = "";
	private String text = "";
	private String imageUrl = "";
	private String url = "";
	private String imagePath = "";
	private Bitmap imageData;
	private boolean IsGoodsShare;//商品分享
	public ShareDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View view = View.inflate(context, R.layout.dialog_share, null);
		view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
		view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
		view.findViewById(R.id.tv_share_wx).setOnClickListener(this);
		view.findViewById(R.id.tv_share_wzone).setOnClickListener(this);
		view.findViewById(R.id.tv_share_cancel).setOnClickListener(this);
		return initBottomInputMethodDialog(view, context);
	}

	/**
	 * Image-share setup. It leaves IsGoodsShare untouched, so the flag stays false unless the
	 * goods overload set it earlier on this instance.
	 */
	public void setShareData(String title, String text, String imageUrl, String url, String imagePath, Bitmap imageData) {
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
		this.url = url;
		this.imagePath = imagePath;
		this.imageData = imageData;
	}

	/**
	 * Goods-share setup; imagePath and imageData keep whatever values they had before.
	 */
	public void setShareData(boolean IsGoodsShare, String title, String text, String imageUrl, String url) {
		this.IsGoodsShare = IsGoodsShare;
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_share_qq:
				// QQ receives either the full goods fields or only the local image path.
				if(IsGoodsShare){
					ShareSdkUtils.shareToQQ(IsGoodsShare,title, url, text, imageUrl, null, this);
				} else {
					ShareSdkUtils.shareToQQ(IsGoodsShare,null,null,null,null,imagePath,this);
				}
				break;
			case R.id.tv_share_qzone:
				if(IsGoodsShare){
					// For goods, url is also passed for the two later parameters.
					ShareSdkUtils.shareToQzone(IsGoodsShare,title, url, text, imageUrl, null, url,url, this);
				} else {
					ShareSdkUtils.shareToQzone(IsGoodsShare,null,null,null,null,imagePath,null,null, this);
				}
				break;
			case R.id.tv_share_wx:
				if(IsGoodsShare){
					ShareSdkUtils.shareToWx(IsGoodsShare,title, text, imageUrl,null , null,url, this);
				} else {
					// The non-goods branch for WeChat sends the bitmap instead of an image URL,
					// still with title, text and link.
					ShareSdkUtils.shareToWx(IsGoodsShare,title,text,null,null,imageData, url, this);
				}
				break;
			case R.id.tv_share_wzone:
				if(IsGoodsShare){
					ShareSdkUtils.shareToWzone(IsGoodsShare,title, imageUrl, null, null, url, this);
				} else {
					ShareSdkUtils.shareToWzone(IsGoodsShare,title,null,null,imageData, url, this);
				}
				break;
			default:
				break;
		}
		// Runs for every click, including cancel, which reaches this line through the default
		// case.
		dismissDialog();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		AtyUtils.showShort(context, "分享中断", false);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		AtyUtils.showShort(context, "分享成功", false);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		AtyUtils.showShort(context, "分享失败", false);
	}

}
