/*
 * Builds the whole grid once in the constructor: a header row plus 6×7 TextViews, each with a
 * click listener that reads the date kept in the cell's tag. showMonth repaints every cell from
 * two pieces of state: `calendar`, held on the 1st of the shown month, and the `marks` set of
 * "yyyy-MM-dd" strings. nextMonth, lastMonth and addMark change that state and then repaint. Blank
 * cells get a null tag, so they never reach the listener.
 */
package cn.melvirio.fenxiang.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.fenxiang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 签到日历: one month as a week header and six rows of seven day cells, Sunday first. Marked days
 * are filled red, today's number is red. A tap on a day of the month reaches the listener with its
 * row, column and date.
 */
public class SignCalendar extends LinearLayout {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Day cells only, indexed [row][col] with column 0 as Sunday; the header row is not stored.
     */
    private final TextView[][] cells = new TextView[6][7];
    /**
     * The first day of the month shown.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * The same pattern builds cell tags, the today string and the keys looked up in marks, so
     * marks match only if written in this form.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final Set<String> marks = new HashSet<>();
    private OnCalendarClickListener onCalendarClickListener;

    public interface OnCalendarClickListener {
        /**
         * row is 0–5 and col is 0–6 (0 is Sunday); dateFormat is the cell's "yyyy-MM-dd" tag.
         */
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public SignCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // showMonth takes the weekday of this date as the blank-cell offset, so it must stay on
        // the 1st.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout weekRow = addRow();
        for (String week : WEEKS) {
            addCell(weekRow).setText(week);
        }
        for (int row = 0; row < 6; row++) {
            LinearLayout dayRow = addRow();
            for (int col = 0; col < 7; col++) {
                // Copies of the loop counters, so each anonymous listener keeps its own cell
                // position.
                final int r = row, c = col;
                final TextView cell = addCell(dayRow);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only cells holding a day of the month carry a date.
                        if (onCalendarClickListener != null && cell.getTag() != null) {
                            onCalendarClickListener.onCalendarClick(r, c, (String) cell.getTag());
                        }
                    }
                });
                cells[row][col] = cell;
            }
        }
        // Runs only after all 42 cells exist, because showMonth writes every one of them.
        showMonth();
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Each row is a fixed 40dp tall, converted to pixels for the current screen density.
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));
        return row;
    }

    private TextView addCell(LinearLayout row) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        // Zero width with weight 1 splits each row evenly into seven columns.
        row.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return cell;
    }

    private void showMonth() {
        // Today is read fresh on each repaint, so the red number follows the current date.
        String today = dateFormat.format(Calendar.getInstance().getTime());
        // Works on a clone so setting day-of-month in the loop leaves the stored 1st untouched.
        Calendar day = (Calendar) calendar.clone();
        // Cells before the 1st stay empty: as many as the weekday of the 1st, counted from Sunday.
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            TextView cell = cells[i / 7][i % 7];
            // Example: a 31-day month starting on Wednesday gives offset 3, so cells 0–2 are
            // blank, cell 3 is day 1, cell 33 is day 31, and cells 34–41 are blank.
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String date = dateFormat.format(day.getTime());
            boolean isMarked = marks.contains(date);
            cell.setText(String.valueOf(dayOfMonth));
            cell.setTag(date);
            // A mark takes precedence: theme background with white text. Otherwise today gets
            // theme-colored text and other days get the normal text color.
            cell.setBackgroundColor(isMarked ? ContextCompat.getColor(getContext(), R.color.colorTheme) : Color.TRANSPARENT);
            cell.setTextColor(ContextCompat.getColor(getContext(),
                    isMarked ? R.color.colorWhite : date.equals(today) ? R.color.colorTheme : R.color.colorText));
        }
    }

    public void nextMonth() {
        // Moving from the 1st never skips a month, and a year boundary rolls over, e.g. December
        // to January of the next year.
        calendar.add(Calendar.MONTH, 1);
        showMonth();
    }

    public void lastMonth() {
        calendar.add(Calendar.MONTH, -1);
        showMonth();
    }

    public int getCalendarYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 1 for January.
     */
    public int getCalendarMonth() {
        // Calendar.MONTH counts from 0.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * Marks the day "yyyy-MM-dd". id names the kind of mark; every kind is drawn alike.
     */
    public void addMark(String date, int id) {
        marks.add(date);
        // The set ignores a duplicate date, but the grid is still repainted; a date outside the
        // shown month only appears once the view navigates to that month.
        showMonth();
    }

    public boolean hasMarked(String date) {
        return marks.contains(date);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }
}
