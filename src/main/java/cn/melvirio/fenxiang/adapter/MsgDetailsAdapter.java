/*
 * Binds message rows: cover image, reformatted date, title, subtitle, and a red dot shown only for
 * unread messages. Delete and detail-area clicks go to the adapter's child-click listener.
 * formatData turns the server timestamp into a Chinese year-month-day string, or returns the raw
 * text when parsing fails.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.MsgList;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息详情界面adapter
 */

public class MsgDetailsAdapter extends BaseQuickAdapter<MsgList, BaseViewHolder> {
    public MsgDetailsAdapter(int layoutResId, @Nullable List<MsgList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgList item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_time, formatData(item.AddTime));
        helper.setText(R.id.tv_title, item.Title);
        helper.setText(R.id.tv_content, item.SubTitle);
        ImageView iv_red_dot = helper.getView(R.id.iv_red_dot);
        iv_red_dot.setVisibility(item.IsRead ? View.GONE : View.VISIBLE);

        // Both ids go through the child-click listener, so the host can tell a delete from opening
        // the detail by the clicked view id.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.ll_detail);
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and prints only the date part as yyyy年MM月dd日, dropping the time.
     */
    private String formatData(String time) {
        String result = time;
        try {
            SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatTo = new SimpleDateFormat("yyyy年MM月dd日");
            Date resultDate = formatFrom.parse(time);
            result = formatTo.format(resultDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
