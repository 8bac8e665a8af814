// Replacement of the maker's framework for this app: a grid as tall as all its rows, for use inside scrolling lists.
package cn.melvirio.aframework.widget.noscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollImageGridView extends GridView {

    public NoScrollImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
