/*
 * Bottom sheet for picking a goods specification and a quantity, then handing the choice to the
 * registered callback. showGoodsStandardDialog loads a GoodsDetails, and setData fills in the
 * cover, the base price and the list of spec groups. Each tag click in GoodsStandardAdapter marks
 * one child as selected and calls setCategoryText, which looks up the GoodsStandardType matching
 * the selected child ids. The match's price, PropertiesName and Id are cached in fields that the
 * confirm button later sends. Selection state lives on the isSelected flags of the bean's
 * children, so the adapter, the lookup and any reopening of the same goods all share it.
 */
package cn.melvirio.fenxiang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.GoodsDetails;
import cn.melvirio.fenxiang.bean.GoodsStandard;
import cn.melvirio.fenxiang.bean.GoodsStandardChild;
import cn.melvirio.fenxiang.bean.GoodsStandardType;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.utils.MyUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class GoodsStandardDialog extends BaseDialog {

	private TextView tv_goods_price;
	private ImageView iv_close_dialog;
	private TextView tv_goods_standard;
	private ImageView iv_goods_cover;
	private ListView lv_standard;
	private ImageView iv_jian;
	private TextView tv_goods_count;
	private ImageView iv_jia;
	private TextView tv_standard_confirm;

	/**
	 * Passed back unchanged as the first callback argument; it is overwritten on every show.
	 */
	private int type;
	/**
	 * Quantity shown in tv_goods_count. The iv_jian branch never lowers it below 1 and iv_jia has
	 * no upper bound, so stock is checked only on confirm.
	 */
	long count = 1;

	private GoodsDetails dataBean;

	private String propertiesName;// 商品规格名称
	private String price;// 商品规格价格
	private String id;// 商品规格ID

	private GoodsStandardAdapter goodsStandardAdapter;
	/**
	 * Matched combination from setCategoryText, or null when the current selection matches none;
	 * confirm is refused while it is null. propertiesName, price and id are assigned only together
	 * with it, so a non-null value always comes with its own three values.
	 */
	private GoodsStandardType standardType;

	public GoodsStandardDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(Context context) {
		View contentView = View.inflate(context, R.layout.dialog_goods_standard, null);
		tv_goods_price = contentView.findViewById(R.id.tv_goods_price);
		iv_close_dialog = contentView.findViewById(R.id.iv_close_dialog);
		tv_goods_standard = contentView.findViewById(R.id.tv_goods_standard);
		iv_goods_cover = contentView.findViewById(R.id.iv_goods_cover);
		lv_standard = contentView.findViewById(R.id.lv_standard);
		iv_jian = contentView.findViewById(R.id.iv_jian);
		tv_goods_count = contentView.findViewById(R.id.tv_goods_count);
		iv_jia = contentView.findViewById(R.id.iv_jia);
		tv_standard_confirm = contentView.findViewById(R.id.tv_standard_confirm);

		iv_close_dialog.setOnClickListener(this);
		iv_jian.setOnClickListener(this);
		iv_jia.setOnClickListener(this);
		tv_standard_confirm.setOnClickListener(this);

		return initBottomInputMethodDialog(contentView, context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close_dialog:
				dismissDialog();
				break;
			case R.id.iv_jian:
				if (count > 1) {
					count--;
					tv_goods_count.setText(String.valueOf(count));
				}
				break;
			case R.id.iv_jia:
				count++;
				tv_goods_count.setText(String.valueOf(count));
				break;
			case R.id.tv_standard_confirm:
				if (standardType == null) {
					AtyUtils.showShort(context, "请选择商品规格", false);
				} else if (standardType.Stock < count) {
					AtyUtils.showShort(context, "商品库存不足", true);
				} else {
					if (onCallbackListener != null) {
						onCallbackListener.onCallback(type, count, propertiesName, price, id);
					}
					dismissDialog();
				}
				break;
		}
	}

	public void showGoodsStandardDialog(int type, GoodsDetails dataBean) {
		if (dataBean != null) {
			this.type = type;
			// The list is rebuilt only for a different goods Id, so reopening the same goods keeps
			// the earlier selections and the matched combination.
			if (this.dataBean == null) {
				this.dataBean = dataBean;
				setData();
			} else if (!TextUtils.equals(this.dataBean.Id, dataBean.Id)) {
				this.dataBean = dataBean;
				setData();
			}
			AtyUtils.i("规格", JSON.toJSONString(dataBean));
			showDialog();
		}
	}

	private void setData() {
		MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.CoverImage, iv_goods_cover);
		// NiceChooseGoods == 2 prices through MyUtils.setVipPrice with all five price fields; any
		// other value shows Price formatted by get2Point.
		if (dataBean.NiceChooseGoods == 2) {// 是否是特选商品
			tv_goods_price.setText("¥ " + MyUtils.setVipPrice(context, dataBean.Price, dataBean.Price2,
					dataBean.Price3, dataBean.Price4, dataBean.Price5));
		} else {
			tv_goods_price.setText("¥ " + AtyUtils.get2Point(dataBean.Price));
		}

		// The adapter wraps the bean's own SpecItemList, so the flags its click listener sets are
		// the ones setCategoryText reads.
		goodsStandardAdapter = new GoodsStandardAdapter(context, dataBean.SpecItemList, R.layout.item_goods_standard);
		lv_standard.setAdapter(goodsStandardAdapter);
	}

	// 显示规格对应的价格
	private void setCategoryText() {
		// Cleared first so a failed lookup leaves no stale match. The header also falls back to
		// the goods' base price and title until a matched combination overrides them.
		standardType = null;

		if (dataBean.NiceChooseGoods == 2) {// 是否是特选商品
			tv_goods_price.setText("¥ " + MyUtils.setVipPrice(context, dataBean.Price, dataBean.Price2,
					dataBean.Price3, dataBean.Price4, dataBean.Price5));
		} else {
			tv_goods_price.setText("¥ " + AtyUtils.get2Point(dataBean.Price));
		}
		tv_goods_standard.setText(dataBean.Title);// 规格

		// Holds the selected child Id of the first and second spec groups, -1 when nothing is
		// chosen; each slot takes the last selected child of its group.
		int[] spec_ids = { -1, -1 };
		// 获取规格记录
		if (dataBean != null) {
			if (dataBean.SpecItemList != null && dataBean.SpecItemList.size() > 0) {
				for (int i = 0; i < dataBean.SpecItemList.size(); i++) {
					GoodsStandard spec = dataBean.SpecItemList.get(i);
					if (spec.SpecItemChild != null && spec.SpecItemChild.size() > 0) {
						for (int j = 0; j < spec.SpecItemChild.size(); j++) {
							GoodsStandardChild item = spec.SpecItemChild.get(j);
							if (item.isSelected) {
								spec_ids[i] = item.Id;
							}
						}
					}
				}
				// With a single group the second slot becomes 0, so the lookup matches entries
				// whose other spec is 0.
				if (dataBean.SpecItemList.size() == 1) {
					spec_ids[1] = 0;
				}
			}
			if (dataBean.SpecItemTypeList != null && dataBean.SpecItemTypeList.size() > 0) {
				for (int i = 0; i < dataBean.SpecItemTypeList.size(); i++) {
					GoodsStandardType info = dataBean.SpecItemTypeList.get(i);
					// Matching ignores order: selected ids 5 and 9 match an entry with SpecOne 5
					// and SpecTwo 9, or one with SpecOne 9 and SpecTwo 5. The first match in list
					// order wins.
					if (spec_ids[0] == info.SpecOne && spec_ids[1] == info.SpecTwo) {
						standardType = info;
						break;
					}
					if (spec_ids[0] == info.SpecTwo && spec_ids[1] == info.SpecOne) {
						standardType = info;
						break;
					}

				}
			}
		}

		// 规格满足条件时根据规格显示价格
		if (standardType != null) {
			// price keeps the formatted string that the confirm callback sends.
			if (dataBean.NiceChooseGoods == 2) {// 是否是特选商品
				price = MyUtils.setVipPrice(context, standardType.Price, standardType.Price2, standardType.Price3,
						standardType.Price4, standardType.Price5);
				tv_goods_price.setText("¥ " + price);
			} else {
				price = AtyUtils.get2Point(standardType.Price);
				tv_goods_price.setText("¥ " + price);
			}
			MyApplication.imageLoader.loadImage(API.IMAGE_URL + standardType.CoverImage, iv_goods_cover);
			propertiesName = standardType.PropertiesName;
			id = String.valueOf(standardType.Id);
		} else {
			// 所选规格组合不存在时，清除全部选中状态
			if (spec_ids[0] != -1 && spec_ids[1] != -1) {
				for (int i = 0; i < dataBean.SpecItemList.size(); i++) {
					for (int j = 0; j < dataBean.SpecItemList.get(i).SpecItemChild.size(); j++) {
						dataBean.SpecItemList.get(i).SpecItemChild.get(j).isSelected = false;
					}
				}
				goodsStandardAdapter.notifyDataSetChanged();
			}
		}

	}

	// 规格类型
	public class GoodsStandardAdapter extends ZmAdapter<GoodsStandard> {
		public GoodsStandardAdapter(Context mContext, List<GoodsStandard> itemList, int layoutId) {
			super(mContext, itemList, layoutId);
		}

		@Override
		public void init(ZmHolder zmHolder, final GoodsStandard t, int position) {
			// Each rebind rebuilds the tag adapter from the isSelected flags, so the highlight
			// follows the model after notifyDataSetChanged.
			TextView mTextView = (TextView) zmHolder.getView(R.id.mTextView);
			TagFlowLayout mTagFlowLayout = (TagFlowLayout) zmHolder.getView(R.id.mTagFlowLayout);
			// At most one tag per group can be selected, matching the single isSelected child the
			// click listener keeps.
			mTagFlowLayout.setMaxSelectCount(1);
			if (t != null) {
				mTextView.setText(t.Name);
				mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
					@Override
					public boolean onTagClick(View view, int position, FlowLayout parent) {
						// position indexes SpecItemChild directly because the tag list below is
						// built from it in the same order.
						for (int i = 0; i < t.SpecItemChild.size(); i++) {
							t.SpecItemChild.get(i).isSelected = false;
						}
						t.SpecItemChild.get(position).isSelected = true;
						setCategoryText();
						return true;
					}
				});
				if (t.SpecItemChild != null && t.SpecItemChild.size() > 0) {
					List<String> list = new ArrayList<String>();
					int selectedPos = -1;
					for (int i = 0; i < t.SpecItemChild.size(); i++) {
						GoodsStandardChild item = t.SpecItemChild.get(i);
						if (item.isSelected) {
							selectedPos = i;
						}
						list.add(item.Name);
					}
					GoodsStandardTagAdapter adapter = new GoodsStandardTagAdapter(GoodsStandardDialog.this.context, list);
					if (selectedPos != -1) {
						adapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
							@Override
							public void onChanged() {}
						});
						// Pre-highlights the stored selection; this is skipped when nothing in
						// this group is selected, and the listener registered just before does
						// nothing.
						adapter.setSelectedList(new int[] { selectedPos });
					}
					mTagFlowLayout.setAdapter(adapter);
				}
			}
		}
	}

	// 规格按钮列表
	public class GoodsStandardTagAdapter extends TagAdapter<String> {
		public GoodsStandardTagAdapter(Context context, String[] datas) {
			super(context, datas);
		}

		public GoodsStandardTagAdapter(Context context, List<String> datas) {
			super(context, datas);
		}

		@Override
		public View getView(FlowLayout parent, int position, String t) {
			// Each tag is the item_goods_standard_tag layout inflated as a TextView without
			// attaching it to parent.
			TextView tv = (TextView) mInflater.inflate(R.layout.item_goods_standard_tag, parent, false);
			tv.setText(t);
			return tv;
		}
	}
}
