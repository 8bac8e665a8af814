/*
 * Binds a list of users with avatar, name, time and a coloured summary line made of the method
 * type and a quantity. Clicks on the submit button go to the adapter's child-click listener for
 * the host to handle. The chat icon opens ChatActivity directly.
 */
package cn.melvirio.fenxiang.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.fifth.activity.ChatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IssueAdapter extends BaseQuickAdapter<UsersInfo, BaseViewHolder> {
    public IssueAdapter(int layoutResId, @Nullable List<UsersInfo> data) {

        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UsersInfo item) {
        // AvatarImage is a path relative to API.IMAGE_URL.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.AvatarImage, helper.getView(R.id.iv_head_img));
        helper.setText(R.id.tv_name, item.NickName);
        helper.setText(R.id.tv_time, item.AddTime);
        // Three spans, each with its own colour: the method type plus a full-width comma in dark
        // gray, the 数量 (quantity) label in light gray, and the count in red; type A with Nums 3
        // reads A，数量：3.
        helper.setText(R.id.tv_num, SpannableStringUtils
                .getBuilder(item.EnumMethodType + "，")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray))
                .append("数量：")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTextLighterGray))
                .append(item.Nums)
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.colorRedBg))
                .create());

        // Registers tv_submit with the adapter's child-click mechanism, so the host receives the
        // click together with the row position.
        helper.addOnClickListener(R.id.tv_submit);

        helper.getView(R.id.iv_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id extra is the constant "1" for every row.
                mContext.startActivity(new Intent(mContext, ChatActivity.class).putExtra("id", "1"));
            }
        });

    }
}
