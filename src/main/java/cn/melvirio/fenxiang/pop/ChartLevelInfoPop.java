/*
 * Shows a drop-down popup that lists strings in a RecyclerView and reports a tapped row's position
 * and string to the OnCallbackListener. initPop inflates the layout and finds the list. The
 * constructor then gives the list a vertical LinearLayoutManager and a LevelInfoAdapter over the
 * supplied strings. showChartLevelInfoPop sizes the window before showing it below an anchor view.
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

public class ChartLevelInfoPop extends BasePopWin {
    /**
     * Assigned only in initPop and used in the constructor right after super returns; because it
     * has no initializer, a value set while super is still constructing is not reset afterwards.
     */
    private RecyclerView rv_kuai_di;

    public ChartLevelInfoPop(Context context, OnCallbackListener onCallbackListener, List<String> datas) {
        super(context, onCallbackListener);
        this.context = context;
        rv_kuai_di.setLayoutManager(new LinearLayoutManager(context));
        LevelInfoAdapter infoAdapter = new LevelInfoAdapter(R.layout.adapter_kuai_di_info, datas);
        rv_kuai_di.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onCallbackListener != null) {
                    // The string is read from the same list that was handed to the adapter, so
                    // position indexes the row that was tapped.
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


    public void showChartLevelInfoPop(View view, int width, int height) {
        pop.setWidth(width);
        pop.setHeight(height);
        showAsDown(view);
    }

    @Override
    public void showAsDown(View view) {
        super.showAsDown(view);
    }

    @Override
    public void showAsDown(View view, int x, int y) {
        // x and y are ignored here: the popup opens flush left, 10 pixels below the anchor, and
        // only if it is not already showing.
        super.showAsDown(view, x, y);
        if (pop != null && !pop.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect visibleFrame = new Rect();
                view.getGlobalVisibleRect(visibleFrame);
                pop.showAsDropDown(view, 0, 10);
            } else {
                pop.showAsDropDown(view, 0, 10);
            }
        }
    }
}
