/*
 * Binds each invitation record row with the invitee's nickname, user level name, and whether they
 * have passed real-name authentication.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.InvitationRecord;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 邀请记录
 */

public class InvitationRecordAdapter extends BaseQuickAdapter<InvitationRecord, BaseViewHolder> {

    public InvitationRecordAdapter(int layoutResId, @Nullable List<InvitationRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationRecord item) {
        helper.setText(R.id.tv_name, item.NickName);
        // The view ids tv_phone and tv_level carry the level name and the auth flag respectively.
        helper.setText(R.id.tv_phone, item.UserLevelName);
        // The flag is shown as 是 (yes) or 否 (no).
        helper.setText(R.id.tv_level, item.IsRealNameAuth ? "是" : "否");
    }

}
