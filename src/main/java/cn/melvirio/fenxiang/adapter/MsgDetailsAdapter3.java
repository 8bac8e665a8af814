/*
 * Binds transfer and request messages about 享豆. Each row gets a cover, a reformatted date, a title
 * built from the message type and agree status, the message text and an unread dot. When
 * IsShowButton is set it also gets confirm and cancel buttons. Binding writes TransferMsgTypeName
 * and Contents back into the item, and confirm and cancel clicks go to the adapter's child-click
 * listener.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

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
 * 转让   索取
 */

public class MsgDetailsAdapter3 extends BaseQuickAdapter<MsgList, BaseViewHolder> {
    public MsgDetailsAdapter3(int layoutResId, @Nullable List<MsgList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgList item) {
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.CoverImage, helper.getView(R.id.iv_goods_cover));
        helper.setText(R.id.tv_time, formatData(item.AddTime));
        // Type 1 means 转让 (transfer); every other value is treated as 索取 (request).
        item.TransferMsgTypeName = item.EnumTransferMsgType == 1 ? "转让" : "索取";
        // Agree status 1 gives a title such as 转让享豆; any other status gives 转让提醒 (reminder).
        helper.setText(R.id.tv_title, item.EnumTransferAgreeStatus == 1 ? item.TransferMsgTypeName + "享豆" : item.TransferMsgTypeName + "提醒");
        if (item.EnumTransferAgreeStatus == 1) {
            item.Contents = item.Title;
        } else {
            if (item.EnumTransferMsgType == 1) {
                item.Contents = item.Title;
            } else {
                item.Contents = item.Title;
            }
        }
        helper.setText(R.id.tv_content, item.Contents);
        // setGone shows the view when its flag is true, so the dot appears only for unread
        // messages.
        helper.setGone(R.id.iv_red_dot, !item.IsRead);

        TextView tv_confirm = helper.getView(R.id.tv_confirm);
        TextView tv_cancel = helper.getView(R.id.tv_cancel);
        // Both buttons follow IsShowButton, so they appear and hide together.
        tv_confirm.setVisibility(item.IsShowButton ? View.VISIBLE : View.GONE);
        tv_cancel.setVisibility(item.IsShowButton ? View.VISIBLE : View.GONE);
        // Type 1 labels the confirm button 接受 (accept); other types label it 立即同意 (agree now).
        tv_confirm.setText(item.EnumTransferMsgType == 1 ? "接受" : "立即同意");

        helper.addOnClickListener(R.id.tv_confirm);
        helper.addOnClickListener(R.id.tv_cancel);
    }

    /**
     * The same conversion as in MsgDetailsAdapter: only the date part is kept, and unparseable
     * input is returned unchanged.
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
