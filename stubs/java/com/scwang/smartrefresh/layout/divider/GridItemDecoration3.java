// Replacement of SmartRefreshLayout's divider for this app: equal spacing (dp) between the cells of a grid, none at its outer edges.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class GridItemDecoration3 extends RecyclerView.ItemDecoration {

    private final Context context;
    private final BaseQuickAdapter adapter;
    private int space;

    /**
     * The adapter tells how many header rows come before the cells.
     */
    public GridItemDecoration3(Context context, BaseQuickAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    public GridItemDecoration3 setDecorationHeight(float dp) {
        space = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            position -= adapter.getHeaderLayoutCount();
        }
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int column = position % spanCount;
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        outRect.top = position >= spanCount ? space : 0;
        outRect.bottom = 0;
    }
}
