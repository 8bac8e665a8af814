/*
 * Shows a grid of image URLs, each loaded into a square cell through the app's shared image
 * loader. Tapping a cell hands its position and URL to the OnCallbackListener given at
 * construction. With no listener, it opens ShowBigImageListActivity on that page with the whole
 * list. That list is held in images, which setList replaces along with the shown data.
 */
package cn.melvirio.fenxiang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化图片列表
 */

public class GridImageAdapter extends ZmAdapter<String> {
    /**
     * The same list object as the shown data when that is an ArrayList; otherwise null, and the
     * default tap then does nothing.
     */
    private ArrayList<String> images;
    private OnCallbackListener listener;

    public GridImageAdapter(Context mContext, List<String> itemList) {
        this(mContext, itemList, null);
    }

    public GridImageAdapter(Context mContext, List<String> itemList,
                            OnCallbackListener listener) {
        super(mContext, itemList);
        // For any other List type this cast throws ClassCastException, which is caught and leaves
        // images null; a null list also leaves it null.
        try {
            images = (ArrayList<String>) itemList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listener = listener;
    }

    @Override
    public int setLayout() {
        return R.layout.item_center_square_image;
    }

    @Override
    public void setList(List<String> itemList) {
        // images follows the new list as in the constructor: null unless it is an ArrayList.
        images = itemList instanceof ArrayList ? (ArrayList<String>) itemList : null;
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final String t, final int position) {
        ImageView iv_image = (ImageView) zmHolder.getView(R.id.iv_image);
        MyApplication.imageLoader.loadImage(t, iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener, when given, takes precedence over the built-in viewer.
                if (listener != null) {
                    listener.onCallback(position, t);
                } else if (images != null && images.size() > 0) {
                    // The page extra is the tapped position, so the viewer opens on the image that
                    // was tapped.
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class).putExtra("page", position).putStringArrayListExtra("images", images));
                }
            }
        });
    }

}
