/*
 * Hides the day field and its unit, then replaces the hour text with the total hours left, so
 * hours can pass 24.
 */
package cn.melvirio.fenxiang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 倒计时 without days: the time left as "hh:mm:ss", hours counted past 24.
 */
public class CountDownView1 extends CountDownView {

    public CountDownView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        tv_day.setVisibility(GONE);
        tv_day_unit.setVisibility(GONE);
    }

    @Override
    protected void showTime(long ms) {
        super.showTime(ms);
        // Rounds up to whole seconds first: 90,000,000 ms gives 90,000 s and 25 hours.
        tv_hour.setText(twoDigits((ms + 999) / 1000 / 3600));
    }
}
