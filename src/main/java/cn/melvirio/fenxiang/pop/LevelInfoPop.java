/*
 * Shows a drop-down list of strings in a RecyclerView under an anchor view and passes the tapped
 * item to the callback listener. initPop inflates the layout and keeps the RecyclerView. The
 * constructor then attaches a vertical LinearLayoutManager and a LevelInfoAdapter over the given
 * list. Callers size and place the popup with showChartLevelInfoPop.
 */
package cn.melvirio.fenxiang.pop;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.popwin.BasePopWin;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.LevelInfoAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class LevelInfoPop extends BasePopWin {

    private RecyclerView rv_kuai_di;

    public LevelInfoPop(Context context, final OnCallbackListener onCallbackListener, final List<String> datas) {
        super(context, onCallbackListener);
        this.context = context;
        // This needs initPop to have assigned rv_kuai_di by the time super returns; otherwise this
        // line would dereference null.
        rv_kuai_di.setLayoutManager(new LinearLayoutManager(context));
        final LevelInfoAdapter levelAdapter = new LevelInfoAdapter(R.layout.adapter_kuai_di_info, datas);
        rv_kuai_di.setAdapter(levelAdapter);
        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter and this lookup share the same datas list, so position picks the
                // matching string: tapping the third row passes 2 and datas.get(2). The popup
                // stays open after a tap.
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(position, datas.get(position));
                }
            }
        });
    }

    @Override
    public PopupWindow initPop(Context context) {
        View view = View.inflate(context, R.layout.pop_chart_search_kuaidi_info, null);
        rv_kuai_di = view.findViewById(R.id.rv_kuai_di);
        return initWrapPop(view);
    }

    public void showChartLevelInfoPop(View v, int width, int height) {
        // Size is applied first; pop is used directly, so it must already exist.
        pop.setWidth(width);
        pop.setHeight(height);
        showAsDown(v);
    }

    @Override
    public void showAsDown(View anchor) {
        super.showAsDown(anchor);
    }

    @Override
    public void showAsDown(View anchor, int xoff, int yoff) {
        // If the superclass call has already shown the popup, the isShowing check below skips a
        // second placement. Otherwise the popup drops under the anchor with a fixed downward shift
        // of 10 pixels, ignoring both offsets.
        super.showAsDown(anchor, xoff, yoff);
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                anchor.getGlobalVisibleRect(visibleFrame);
                pop.showAsDropDown(anchor, 0, 10);
            } else {
                pop.showAsDropDown(anchor, 0, 10);
            }
        }
    }
}
