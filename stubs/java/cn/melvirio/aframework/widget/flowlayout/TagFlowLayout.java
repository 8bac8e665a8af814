// Replacement of the maker's framework for this app: a flow of tags from an adapter that the user selects by tapping, up to a maximum.
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    /** 0 or less: no limit. */
    private int maxSelectCount;
    private final Set<Integer> selected = new HashSet<>();
    private OnTagClickListener onTagClickListener;
    private OnSelectListener onSelectListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    /**
     * Builds one view per tag and selects the adapter's selected positions.
     */
    @Override
    public void onChanged() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View tag = tagView(adapter, i);
            final int position = i;
            tag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickTag(tag, position);
                }
            });
            addView(tag);
        }
        for (int position : adapter.getSelectedList()) {
            if (position < getChildCount()) {
                setTagSelected(position, true);
            }
        }
    }

    private <T> View tagView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    /**
     * A tap unselects a selected tag, or selects it while there is room; with a maximum of one
     * it moves the selection. Then both listeners are told.
     */
    private void clickTag(View tag, int position) {
        if (selected.contains(position)) {
            setTagSelected(position, false);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            setTagSelected(selected.iterator().next(), false);
            setTagSelected(position, true);
        } else if (maxSelectCount <= 0 || selected.size() < maxSelectCount) {
            setTagSelected(position, true);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tag, position, this);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    /**
     * The tag view shows the state as selected, and as checked if it can be.
     */
    private void setTagSelected(int position, boolean isSelected) {
        View tag = getChildAt(position);
        tag.setSelected(isSelected);
        if (tag instanceof Checkable) {
            ((Checkable) tag).setChecked(isSelected);
        }
        if (isSelected) {
            selected.add(position);
        } else {
            selected.remove(position);
        }
    }
}
