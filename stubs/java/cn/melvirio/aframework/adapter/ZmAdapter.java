// Replacement of the maker's framework for this app: a list adapter that inflates one layout per row and lets init fill it.
package cn.melvirio.aframework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.melvirio.aframework.R;

import java.util.List;

public abstract class ZmAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> list;
    private int layoutId;

    public ZmAdapter(Context context, List<T> list) {
        this(context, list, 0);
    }

    public ZmAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * The row layout; the one given to the constructor unless overridden.
     */
    public int setLayout() {
        return layoutId;
    }

    public abstract void init(ZmHolder holder, T item, int position);

    public void setList(List<T> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(setLayout(), parent, false);
            convertView.setTag(R.id.af_holder, new ZmHolder(convertView));
        }
        init((ZmHolder) convertView.getTag(R.id.af_holder), getItem(position), position);
        return convertView;
    }
}
