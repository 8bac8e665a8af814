// Replacement of the maker's framework for this app: finds the views of one list row once and keeps them.
package cn.melvirio.aframework.adapter;

import android.util.SparseArray;
import android.view.View;

public class ZmHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    public ZmHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
