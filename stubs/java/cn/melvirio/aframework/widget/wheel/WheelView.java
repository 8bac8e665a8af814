// Replacement of the maker's framework for this app: a wheel of texts (the platform NumberPicker) that reports where it comes to rest.
package cn.melvirio.aframework.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import cn.melvirio.aframework.widget.wheel.adapter.ArrayWheelAdapter;
import cn.melvirio.aframework.widget.wheel.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    /** The item the listeners were last told about. */
    private int current;
    private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    notifyChanged();
                }
            }
        });
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChange(NumberPicker view, int state) {
                scrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    notifyChanged();
                }
            }
        });
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the adapter's items with the first one selected, without telling the listeners.
     */
    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        int count = adapter.getItemsCount();
        String[] texts = new String[Math.max(count, 1)];
        texts[0] = "";
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItemText(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(0);
        setWrapSelectorWheel(false);
        setEnabled(count > 0);
        current = 0;
    }

    /**
     * Selects the item and tells the listeners if it is another one.
     */
    public void setCurrentItem(int index) {
        setValue(index);
        notifyChanged();
    }

    private void notifyChanged() {
        int value = getValue();
        if (value != current) {
            int old = current;
            current = value;
            for (OnWheelChangedListener listener : listeners) {
                listener.onChanged(this, old, value);
            }
        }
    }
}
