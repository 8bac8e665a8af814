/*
 * Builds a drop-down list of refund reasons from RefundBean items, one radio button per item, and
 * sends the chosen reason's index, Id and Name to the callback listener before closing. initPop
 * inflates the RadioGroup and registers this class as its listener. The constructor then stores
 * the list and fills the group, which relies on rg_type already being set. Each button's id equals
 * its list index, and onCheckedChanged uses that to find the bean again.
 */
package cn.melvirio.fenxiang.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.RefundBean;

import java.util.List;

public class ReturnRefundReasonPop extends BasePopWin implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg_type;
    /**
     * The list is kept so that onCheckedChanged can turn a checked id back into a RefundBean.
     */
    private List<RefundBean> datas;
    public ReturnRefundReasonPop(Context context, List<RefundBean> datas, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
        this.datas = datas;
        // This runs after super, so the context and rg_type set up during construction are
        // available to it.
        setItemDatas(datas);
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_return_refund_reason_type, null);
        rg_type = view.findViewById(R.id.rg_type);
        rg_type.setOnCheckedChangeListener(this);
        return initWrapPop(view);
    }

    // one radio button per reason, using the list index as its id
    private void setItemDatas(List<RefundBean> datas) {
        // A null or empty list adds no buttons and pre-selects nothing.
        if (datas != null && !datas.isEmpty()) {
            for (int i=0;i<datas.size();i++) {
                View  view =View.inflate(context,R.layout.pop_item_return_refund_reason,null);
                RadioButton rb_type = view.findViewById(R.id.rb_type);
                rb_type.setText(datas.get(i).Name);
                // Ids run from 0 to size minus 1; with three reasons they are 0, 1 and 2, and the
                // button with id 0 is checked after the loop.
                rb_type.setId(i);
                rg_type.addView(view);
            }
            ((RadioButton)rg_type.findViewById(0)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rBtn = group.findViewById(checkedId);
        // For example, choosing the second of three reasons gives checkedId 1, so the listener
        // receives 1, datas.get(1).Id and datas.get(1).Name.
        if (rBtn.isChecked() &&  onCallbackListener!=null){
            onCallbackListener.onCallback(checkedId,datas.get(checkedId).Id,datas.get(checkedId).Name);
        }
        // The popup closes after every change, including changes that make no callback.
        dismissPop();
    }

    public void showReturnReasonPop(View anchor, int width, int height) {
        pop.setWidth(width);
        pop.setHeight(height);
        showAsDown(anchor);
    }

    @Override
    public void showAsDown(View anchor) {
        super.showAsDown(anchor);
    }

    @Override
    public void showAsDown(View anchor, int xoff, int yoff) {
        // The popup is shown only when it exists and is not already visible; it sits under the
        // anchor's left edge, moved down by yoff.
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                pop.showAsDropDown(anchor, 0, yoff);
            } else {
                pop.showAsDropDown(anchor, 0, yoff);
            }
        }
    }
}
