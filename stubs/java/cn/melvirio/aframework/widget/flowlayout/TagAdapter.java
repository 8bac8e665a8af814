// Replacement of the maker's framework for this app: the tags of a TagFlowLayout and the ones selected at first.
package cn.melvirio.aframework.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    public interface OnDataChangedListener {
        void onChanged();
    }

    protected LayoutInflater mInflater;
    private final List<T> datas;
    private final Set<Integer> selectedList = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(Context context, List<T> datas) {
        mInflater = LayoutInflater.from(context);
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public TagAdapter(Context context, T[] datas) {
        this(context, new ArrayList<>(Arrays.asList(datas)));
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    /**
     * The positions shown selected when the layout builds its tags.
     */
    public void setSelectedList(int... positions) {
        selectedList.clear();
        for (int position : positions) {
            selectedList.add(position);
        }
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    Set<Integer> getSelectedList() {
        return selectedList;
    }

    int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }
}
