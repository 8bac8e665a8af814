/*
 * RelativeLayout that measures itself square by handing the width spec to the parent measure as
 * the height spec too.
 */
package cn.melvirio.fenxiang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A square RelativeLayout: its height is its width.
 */
public class RelativeLayout1_1 extends RelativeLayout {

    public RelativeLayout1_1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given height spec is ignored, so the height follows the width's constraints.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
