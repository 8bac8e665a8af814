/*
 * Binds each saved search string to a row and forwards two kinds of tap, on the whole row and on
 * its delete icon, to listeners the host installs with the two setters. Either listener may be
 * left unset, and a tap then does nothing. Each callback gets the tapped view, the row's string
 * and its layout position. That position is read when the tap happens, not when the row is bound,
 * so the host can use it as an index into its current list.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.fenxiang.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Public and null until a setter runs; both are checked again on every tap.
     */
    public OnClickListener mOnListener;
    public OnClickDeleteListener mOnDeleteListener;

    public void setOnClickListener(OnClickListener onListener) {
        this.mOnListener = onListener;
    }

    public void setOnClickDeleteListener(OnClickDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    public SearchHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        helper.setText(R.id.tv_content, item);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnListener != null) {
                    mOnListener.click(view, item, helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.iv_delete_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDeleteListener != null) {
                    mOnDeleteListener.clickDelete(view, item, helper.getLayoutPosition());
                }
            }
        });
    }

    public interface OnClickDeleteListener {
        void clickDelete(View view, String str, int pos);
    }

    public interface OnClickListener {
        void click(View view, String str, int pos);
    }
}
