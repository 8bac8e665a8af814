/*
 * A horizontal row of text views, built in the constructor as day, 天, hour, colon, minute, colon,
 * second, which showTime fills from a millisecond count. start turns the time from setTimeDay into
 * an end moment on the elapsedRealtime clock, and count runs a one-second CountDownTimer towards
 * it. The attach and detach callbacks stop the timer while the view is off screen and restart it
 * from endTime. The shown time therefore keeps following the real end.
 */
package cn.melvirio.fenxiang.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;

/**
 * 倒计时: shows the time left as "d天hh:mm:ss" and counts it down each second.
 */
public class CountDownView extends LinearLayout {

    protected TextView tv_day, tv_day_unit, tv_hour, tv_minute, tv_second;

    /**
     * Time left in milliseconds, as set before start().
     */
    private long timeDay;
    /**
     * SystemClock.elapsedRealtime() at which the countdown of the last start() ends.
     */
    private long endTime;
    /**
     * At most one timer runs at a time: count cancels the old one first, and both onFinish and
     * detaching set it to null, which onAttachedToWindow checks.
     */
    private CountDownTimer timer;
    private OnCountDownListener onCountDownListener;

    public interface OnCountDownListener {
        void countDownFinish();
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tv_day = addText(true);
        tv_day_unit = addText(false);
        tv_day_unit.setText("天");
        tv_hour = addText(true);
        addText(false).setText(":");
        tv_minute = addText(true);
        addText(false).setText(":");
        tv_second = addText(true);
        // Shows 0天00:00:00 until start is called.
        showTime(0);
    }

    /**
     * Number boxes are red until setCountDownBgColor gives them a background; separators keep the
     * text colour.
     */
    private TextView addText(boolean isNumber) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(ContextCompat.getColor(getContext(), isNumber ? R.color.colorTheme : R.color.colorText));
        // 3dp of side padding converted to pixels for the current density, for example 9 pixels at
        // a density of 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        addView(textView);
        return textView;
    }

    public void setTimeDay(long timeDay) {
        // Only stored; nothing changes on screen until start is called again.
        this.timeDay = timeDay;
    }

    /**
     * Number boxes get this background and white text.
     */
    public void setCountDownBgColor(@DrawableRes int resId) {
        for (TextView textView : new TextView[]{tv_day, tv_hour, tv_minute, tv_second}) {
            textView.setBackgroundResource(resId);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        }
    }

    public void setOnCountDownListener(OnCountDownListener onCountDownListener) {
        this.onCountDownListener = onCountDownListener;
    }

    /**
     * Starts from the time set by setTimeDay, cancelling a countdown already running. The listener
     * hears countDownFinish when a running countdown reaches zero; a time of zero or less only
     * shows 00.
     */
    public void start() {
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so endTime
        // stays a fixed moment.
        endTime = SystemClock.elapsedRealtime() + timeDay;
        count(timeDay);
    }

    private void count(long timeLeft) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Showing before the timer starts makes the new time appear at once, and also covers the
        // early return.
        showTime(timeLeft);
        if (timeLeft <= 0) {
            return;
        }
        timer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so a later attach does not take the finished
                // timer for a running one.
                timer = null;
                showTime(0);
                if (onCountDownListener != null) {
                    onCountDownListener.countDownFinish();
                }
            }
        }.start();
    }

    /**
     * Seconds are rounded up, so 00:00:00 shows only when the time is over.
     */
    protected void showTime(long ms) {
        // Worked example: 90061000 ms is 90061 s, which gives 1 day, 01 hour, 01 minute and 01
        // second. 1500 ms rounds up to 2 s and shows 00:00:02.
        long second = (ms + 999) / 1000;
        tv_day.setText(String.valueOf(second / 86400));
        tv_hour.setText(twoDigits(second / 3600 % 24));
        tv_minute.setText(twoDigits(second / 60 % 60));
        tv_second.setText(twoDigits(second % 60));
    }

    protected static String twoDigits(long value) {
        // Pads single digits only. Days use plain String.valueOf, so 12 days show as 12.
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * A list re-attaches its header on each reload: the countdown goes on to the same end.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before any start, endTime is 0, so timeLeft is negative and nothing starts.
        long timeLeft = endTime - SystemClock.elapsedRealtime();
        if (timer == null && timeLeft > 0) {
            count(timeLeft);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
