/*
 * Renders records of Integral transfers between two users and runs their actions from each row.
 * convert chooses what a row shows from EnumTransferStatus (1, 2 or 3, as the case labels mark)
 * and from whether the logged-in user, taken from API.getUserId, is the record's from-user or
 * to-user. The action button then routes to cancelBtn, to an AddTransferDialog that feeds
 * addTransfer, or to a confirm dialog that feeds updateTransferRecord. Those three methods cast
 * mContext to IBaseView, which shows loading, supplies the request tag and receives results. The
 * adapter also registers itself on the event bus when it is built.
 */
package cn.melvirio.fenxiang.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.bean.TransferRecordList;
import cn.melvirio.fenxiang.chat.ChatActivity;
import cn.melvirio.fenxiang.dialog.AddTransferDialog;
import cn.melvirio.fenxiang.event.TransferEvent;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.first.activity.OnLineServiceActivity;
import cn.melvirio.fenxiang.widget.CountDownView1;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class TransferRecordListAdapter extends BaseQuickAdapter<TransferRecordList, BaseViewHolder> {

    public TransferRecordListAdapter(int layoutResId, @Nullable List<TransferRecordList> data) {
        // Rows always use item_transfer_record_list, whatever layoutResId the caller passes.
        super(R.layout.item_transfer_record_list, data);
        // Registers this adapter on the BusProvider bus as soon as it is constructed.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TransferRecordList item) {

        // Captured at bind time and later handed to cancelBtn, which removes the entry at this
        // index.
        final int position = helper.getLayoutPosition();
        //替换联系电话显示
        helper.setText(R.id.tv_add_time, "联系方式:" + item.LinkPhone);
        //转让方
        if (item.IsMyRecord && item.EnumTransferStatus != 1) {
            // The role tag appears only on the user's own records that are past status 1; setGone
            // with true makes the view visible.
            helper.setGone(R.id.tv_type, true);
            // The tag reads 转让方 when the type is 1 and the user is the to-user, or when the type
            // is 2 and the user is the from-user. Every other pairing reads 需求方, so type 2 with
            // the user as to-user gives 需求方.
            helper.setText(R.id.tv_type, (item.EnumTransferType == 1 && TextUtils.equals(item.ToUserId, API.getUserId())) ?
                    "转让方" : (item.EnumTransferType == 2 && TextUtils.equals(item.FromUserId, API.getUserId())) ?
                    "转让方" : "需求方");
        } else {
            helper.setGone(R.id.tv_type, false);
        }
        helper.setText(R.id.tv_count, SpannableStringUtils.getBuilder("数量：").append("" + item.Integral).setForegroundColor(ContextCompat.getColor(mContext, R.color.colorTheme)).create());
        helper.setText(R.id.tv_remark, item.Remark);
        // The remark view is visible only when the remark is non-empty.
        helper.setGone(R.id.tv_remark, !TextUtils.isEmpty(item.Remark));

        // Both credit lines start hidden on every bind so a recycled row does not keep them, and
        // they show only when IsShowCreditScore is set.
        helper.setVisible(R.id.tv_success, false);
        helper.setVisible(R.id.tv_fail, false);
        if (item.IsShowCreditScore) {
            helper.setVisible(R.id.tv_success, true);
            helper.setVisible(R.id.tv_fail, true);
            helper.setText(R.id.tv_success, "交易次数: " + item.FinishCount);
            helper.setText(R.id.tv_fail, "违约次数: " + item.BreakCount);
        }

        final TextView tv_chat = helper.getView(R.id.tv_chat);
        if (item.EnumTransferStatus != 2) {
            // Status 2 rows skip the item-child click route, because their chat view becomes the
            // appeal button and is wired only once the countdown ends.
            helper.addOnClickListener(R.id.tv_chat);//在线客服
        }
        final TextView tv_button = helper.getView(R.id.tv_button);
        //倒计时控件
        final CountDownView1 mCountDown = helper.getView(R.id.mCountDown1);
        // Hidden by default; only status 2 shows it. A countdown still running for the record the
        // row showed before is stopped, so that its finish leaves this row alone.
        mCountDown.setVisibility(View.GONE);
        mCountDown.setTimeDay(0);
        mCountDown.start();


        // Each case sets the avatar, name and visibility for one status; any other value keeps the
        // defaults set above.
        switch (item.EnumTransferStatus) {
            case 1://未确认
                MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.FromUserAvatar,
                        helper.getView(R.id.iv_user_avatar), R.drawable.user_head);
                helper.setText(R.id.tv_user_name, item.FromUserNickName);
                mCountDown.setVisibility(View.GONE);
                // The from-user sees neither the chat view nor the action button. INVISIBLE keeps
                // their space in the layout.
                tv_chat.setVisibility(TextUtils.equals(item.FromUserId, API.getUserId()) ? View.INVISIBLE : View.VISIBLE);
                tv_button.setVisibility(TextUtils.equals(item.FromUserId, API.getUserId()) ? View.INVISIBLE : View.VISIBLE);
                // A type 1 record offers 需求 and any other type offers 转让, which is the opposite
                // side of the record's own type.
                tv_button.setText(item.EnumTransferType == 1 ? "需求" : "转让");
                // Own records override the result above: only a cancel button shows, whatever the
                // from-user check gave.
                if (item.IsMyRecord) {
                    helper.setVisible(R.id.tv_success, false);
                    tv_chat.setVisibility(View.INVISIBLE);
                    tv_button.setVisibility(View.VISIBLE);
                    tv_button.setText("取消");
                } else {
                    helper.setVisible(R.id.tv_success, true);
                }
                break;
            case 2://待确认
                // Shows the counterparty: the to-user when the logged-in user sent the record, and
                // the from-user when that user received it.
                if (TextUtils.equals(item.FromUserId, API.getUserId())) {
                    MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ToUserAvatar,
                            helper.getView(R.id.iv_user_avatar), R.drawable.user_head);
                    helper.setText(R.id.tv_user_name, item.ToUserNickName);
                }
                if (TextUtils.equals(item.ToUserId, API.getUserId())) {
                    MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.FromUserAvatar,
                            helper.getView(R.id.iv_user_avatar), R.drawable.user_head);
                    helper.setText(R.id.tv_user_name, item.FromUserNickName);
                }
                tv_chat.setVisibility(View.VISIBLE);
                tv_button.setVisibility(View.VISIBLE);

                tv_button.setText("再次确认");
                tv_chat.setText("申诉");
                helper.setGone(R.id.tv_success, false);

                mCountDown.setVisibility(View.VISIBLE);
                // ExpireSeconds is in seconds, so 90 becomes 90000 ms for the countdown.
                mCountDown.setTimeDay(item.ExpireSeconds * 1000L);
                mCountDown.start();
                // When the countdown finishes it hides, tv_success becomes a red notice, and the
                // chat view, labelled 申诉 above, starts opening OnLineServiceActivity.
                mCountDown.setOnCountDownListener(new CountDownView1.OnCountDownListener() {
                    @Override
                    public void countDownFinish() {
                        mCountDown.setVisibility(View.GONE);
                        helper.setGone(R.id.tv_success, true);
                        helper.setText(R.id.tv_success, "00:00:00后方可申诉");
                        helper.setTextColor(R.id.tv_success, ContextCompat.getColor(mContext, R.color.colorRedBg));
                        tv_chat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mContext.startActivity(new Intent(mContext, OnLineServiceActivity.class));
                            }
                        });
                    }
                });
                break;
            case 3://成功
                if (TextUtils.equals(item.FromUserId, API.getUserId())) {
                    MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.ToUserAvatar,
                            helper.getView(R.id.iv_user_avatar), R.drawable.user_head);
                    helper.setText(R.id.tv_user_name, item.ToUserNickName);
                }
                if (TextUtils.equals(item.ToUserId, API.getUserId())) {
                    MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.FromUserAvatar,
                            helper.getView(R.id.iv_user_avatar), R.drawable.user_head);
                    helper.setText(R.id.tv_user_name, item.FromUserNickName);
                }
                // Finished records offer no actions, so the chat view and the button stay
                // INVISIBLE.
                mCountDown.setVisibility(View.GONE);
                helper.setVisible(R.id.tv_success, false);
                tv_chat.setVisibility(View.INVISIBLE);
                tv_button.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        //点击操作按钮
        tv_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order. An own open record is cancelled, another user's open
                // record opens the request dialog, and a status 2 record asks for a second
                // confirmation. Status 3 has no branch, and its button is hidden anyway.
                if (item.IsMyRecord && item.EnumTransferStatus == 1) {
                    //取消按钮
                    cancelBtn(position, item.Id);
                } else if (item.EnumTransferStatus == 1) {
                    //需求/转让弹窗
                    new AddTransferDialog(mContext, new OnCallbackListener() {
                        @Override
                        public void onCallback(int tag, Object... values) {
                            // The dialog returns the record, the amount and the remark in values,
                            // and its tag becomes addTransfer's position argument.
                            addTransfer(tag, (TransferRecordList) values[0],
                                    (int) values[1], (String) values[2]);
                        }
                    }).showAddTransferDialog(position, item);
                } else if (item.EnumTransferStatus == 2) {
                    //再次确认弹窗
                    new DefaultHintDialog(mContext).showHintDialog2("双方再次确认之后\n享豆转让成功", new ConfirmHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            //再次确认
                            updateTransferRecord(item.Id);
                        }
                    });
                }
            }
        });

        //点击个人头像进入单聊页面
        if (item.IsMyRecord && item.EnumTransferStatus == 2) {
            // Only own records in status 2 open a chat with the counterparty.
            helper.getView(R.id.iv_user_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals(item.FromUserId, API.getUserId())) {
                        // Registers the counterparty's IM name, full avatar URL and nickname with
                        // userProvider before navToChat, so the chat screen has them ready.
                        MyApplication.userProvider.setUser(item.ToIMUserName,
                                API.IMAGE_URL + item.ToUserAvatar, item.ToUserNickName);
                        ChatActivity.navToChat(mContext, item.ToIMUserName, 1);
                    } else {
                        MyApplication.userProvider.setUser(item.FromIMUserName,
                                API.IMAGE_URL + item.FromUserAvatar, item.FromUserNickName);
                        ChatActivity.navToChat(mContext, item.FromIMUserName, 1);
                    }
                }
            });
        } else {
            // Clearing the listener keeps a recycled row from carrying an earlier record's chat
            // listener.
            helper.getView(R.id.iv_user_avatar).setOnClickListener(null);
        }
    }

    /**
     * 再次确认
     */
    private void updateTransferRecord(String id) {
        // This throws ClassCastException if the context does not implement IBaseView.
        IBaseView mView = (IBaseView) mContext;
        mView.showLoading("正在确认...");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        ZmVolley.request(new ZmStringRequest(API.Integral010_UpdateTransferRecord, map,
                new VolleySuccessListener(mView, "再次确认", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // On success it only posts TransferEvent(3) for bus listeners; this
                        // adapter's data is not touched here.
                        BusProvider.getInstance().post(new TransferEvent(3));
                    }
                }, new VolleyErrorListener(mView, "再次确认", "确认失败，请稍后再试！")), mView.getRequestTag());
    }

    /**
     * 需求/转让
     */
    private void addTransfer(int position, TransferRecordList item, int integral, String remark) {
        final String typeName;
        // The label names the opposite action: a type 1 record is answered with 转让, and any other
        // type with 需求.
        if (item.EnumTransferType == 1) {
            typeName = "转让";
        } else {
            typeName = "需求";
        }
        IBaseView mView = (IBaseView) mContext;
        mView.showLoading("正在+" + typeName + "...");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", item.Id);
        // The request sends the record's own type, not the type the label names.
        map.put("enumTransferType", item.EnumTransferType + "");
        map.put("integral", integral + "");
        map.put("remark", remark);
        ZmVolley.request(new ZmStringRequest(API.Integral007_AddIntegralTransferInfo, map,
                new VolleySuccessListener(mView, typeName, 2) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Loading is dismissed, and a toast asks the user to wait for the other
                        // side; the list stays as it is.
                        mView.dismissLoading();
                        AtyUtils.showShort(mContext, "已申请，等待对方确认！", false);
                    }
                }, new VolleyErrorListener(mView, typeName, typeName + "失败，请稍后再试！")), mView.getRequestTag());
    }

    /**
     * 取消按钮
     */
    private void cancelBtn(int position, String id) {
        final IBaseView mView = (IBaseView) mContext;
        mView.showLoading("正在取消");
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", id);
        ZmVolley.request(new ZmStringRequest(API.Integral028_CancelIntegralTransferRecord, map,
                new VolleySuccessListener(mView, "取消失败", 3) {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Removes the entry at the position captured in convert, then redraws the
                        // whole list.
                        mData.remove(position);
                        notifyDataSetChanged();
                    }
                }, new VolleyErrorListener(mView, "取消失败,请稍后再试！")), mView.getRequestTag());
    }
}
