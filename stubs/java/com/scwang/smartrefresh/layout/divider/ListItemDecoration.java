// Replacement of SmartRefreshLayout's divider for this app: draws a horizontal line of the set colour and height (dp) under each row of a vertical list.
package com.scwang.smartrefresh.layout.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint paint = new Paint();
    private int height;

    public ListItemDecoration(Context context) {
        this.context = context;
        paint.setColor(0xFFE5E5E5);
        setDecorationHeight(0.5f);
    }

    public ListItemDecoration setDecorationColorRes(@ColorRes int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public ListItemDecoration setDecorationHeight(float dp) {
        height = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
