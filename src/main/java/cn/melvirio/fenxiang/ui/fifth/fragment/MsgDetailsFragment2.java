package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MsgDetailsAdapter;
import cn.melvirio.fenxiang.bean.MsgList;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The lint check is suppressed because of the non-default constructor. The type is kept in the
 * arguments, so a fragment Android recreates through the no-arg constructor asks for the same group.
 */
@SuppressLint("ValidFragment")
public class MsgDetailsFragment2 extends MsgDetailsFragment1 {

    public MsgDetailsFragment2(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public MsgDetailsFragment2() {
    }

    @Override
    public BaseQuickAdapter<MsgList, BaseViewHolder> initAdapter() {
        MsgDetailsAdapter msgDetailsAdapter = new MsgDetailsAdapter(R.layout.item_msg_details_list1, dataList);
        msgDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Child clicks are dispatched by view id. ll_detail marks the message read and
                // opens the detail page. tv_delete deletes the message through delMsg.
                switch (view.getId()) {
                    case R.id.ll_detail:
                        ImageView iv_red_dot = view.findViewById(R.id.iv_red_dot);

                        dataList.get(position).IsRead = true;

                        if (dataList.get(position).IsRead) {
                            iv_red_dot.setVisibility(View.GONE);
                        } else {
                            iv_red_dot.setVisibility(View.VISIBLE);
                        }

                        startActivity(new Intent(mActivity, MsgDetailsActivity.class)
                                .putExtra("id", dataList.get(position).Id));
                        break;
                    case R.id.tv_delete:
                        delMsg(position);
                        break;
                }
            }
        });
        return msgDetailsAdapter;
    }

    @Override
    public int initEnumMessageGroup() {
        // The request's EnumMessageGroup is whatever type was passed to the constructor.
        return getArguments().getInt("type");
    }

}
