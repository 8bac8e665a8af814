/*
 * Binds each reply under a review. It shows either the seller's reply under one name or the
 * buyer's reply under another, chosen by the StoreId value.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.ReplyList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评价回复
 */
public class ReplyAdapter extends BaseQuickAdapter<ReplyList,BaseViewHolder> {

    public ReplyAdapter(int layoutResId, @Nullable List<ReplyList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyList item) {
        // StoreId must parse as an integer, or NumberFormatException is thrown. When it is 1, the
        // row shows NickName with SellerReply; otherwise it shows Name with BuyersReply. The same
        // test is repeated on the next line, so both labels always come from the same side.
        helper.setText(R.id.tv_replay_someone, Integer.parseInt(item.StoreId) == 1 ? item.NickName : item.Name);
        helper.setText(R.id.tv_replay_content, Integer.parseInt(item.StoreId) == 1 ? item.SellerReply : item.BuyersReply);
    }

    //不传父布局创建条目视图
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Handing the base class null instead of the RecyclerView means the parent is not used
        // when the row view is inflated. The root's layout size is then not resolved against the
        // list.
        return super.onCreateDefViewHolder(null, viewType);
    }

}
