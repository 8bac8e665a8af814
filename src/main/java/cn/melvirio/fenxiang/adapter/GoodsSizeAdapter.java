/*
 * Shows one row per spec group (GoodsSize): the group name plus a TagFlowLayout of its child
 * option names, limited to one picked tag. GoodsStyleTagAdapter builds the tag views from those
 * names. A tap on any row's tags becomes a call on the OnSelectListener set through
 * setOnShopCarListener. That call carries the selected tag positions, the row's layout position,
 * the ParentId of every option in the row and the ParentId of the picked option.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.GoodsInfo;
import cn.melvirio.fenxiang.bean.GoodsSize;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GoodsSizeAdapter extends BaseQuickAdapter<GoodsSize, BaseViewHolder> {

    /**
     * Receives every tag selection from every row; while it is null, selections are dropped.
     */
    private OnSelectListener mOnSelectListener;

    public void setOnShopCarListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public interface OnSelectListener {
        void selectedGoods(Set<Integer> selectPosSet, int itemPosition,List<Integer> parentIdList,int parentId);
    }

    public GoodsSizeAdapter(int layoutResId, @Nullable List<GoodsSize> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsSize item) {
        helper.setText(R.id.tv_kinds,item.Name);
        final TagFlowLayout tf_goods_size = helper.getView(R.id.tf_goods_size);
        tf_goods_size.setMaxSelectCount(1);
        List<GoodsInfo> specItemChild = item.SpecItemChild;
        final List<String> sizeString = new ArrayList<>();
        // Filled in the same order as sizeString, so index i in both lists refers to the same
        // option.
        final List<Integer> parentIdList = new ArrayList<>();
        for (GoodsInfo data : specItemChild) {
            sizeString.add(data.Name);
            parentIdList.add(data.ParentId);//ParentId
        }
        GoodsStyleTagAdapter goodsStyleTagAdapter = new GoodsStyleTagAdapter(mContext, sizeString);
        tf_goods_size.setAdapter(goodsStyleTagAdapter);
        tf_goods_size.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // With a max count of 1 the set holds at most one position; if it is empty, posSet
                // stays 0 and the first option's ParentId is reported.
                int posSet = 0;
                Iterator<Integer> iterator = selectPosSet.iterator();
                if(iterator.hasNext()) {
                    posSet = iterator.next();
                }
                // The option is looked up again in mData by the holder's current layout position
                // rather than taken from the bound item, so it follows the row if rows have
                // shifted.
                int parentId = mData.get(helper.getLayoutPosition()).SpecItemChild.get(posSet).ParentId;
                if (mOnSelectListener != null) {
                    mOnSelectListener.selectedGoods(selectPosSet,helper.getLayoutPosition(),parentIdList,parentId);
                }
            }
        });
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(null, viewType);
    }

}
