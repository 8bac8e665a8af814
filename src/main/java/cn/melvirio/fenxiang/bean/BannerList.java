/*
 * Serializable banner entry; besides the no-arg form, it can be built from an image source alone.
 */
package cn.melvirio.fenxiang.bean;

import java.io.Serializable;

public class BannerList implements Serializable{


	public String Id;
	public int EnumBannerLinkType;
	public String DataId;
	public String DataUrl;
	public String ThumbPath;
	public String OriginalPath;
	public String SortNum;
	public String ImageSrc;
	
	public BannerList() {}
	/**
	 * Leaves every field but ImageSrc at its default, so EnumBannerLinkType is 0 and the rest are
	 * null.
	 */
	public BannerList(String imageSrc) {
		this.ImageSrc=imageSrc;
	}
}
