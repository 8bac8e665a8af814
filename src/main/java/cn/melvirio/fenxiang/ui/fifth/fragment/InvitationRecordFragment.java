/*
 * Lists invitation records for one invite level, level 1 by default. The response holds an
 * InvitationRecordDetail whose DataList becomes the rows. Its TeamCount is posted on the event bus
 * as an InviteCountEvent labelled by level, so other screens can show the count. refreshByType
 * switches the level and reloads, and initHeaderView keeps exactly one inflated header on the
 * adapter.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.InvitationRecordAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.InvitationRecord;
import cn.melvirio.fenxiang.bean.InvitationRecordDetail;
import cn.melvirio.fenxiang.event.InviteCountEvent;
import cn.melvirio.fenxiang.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

@SuppressLint("ValidFragment")
public class InvitationRecordFragment extends BaseRecyclerFragment<InvitationRecord> {
    /**
     * Sent as "level" in setParams and also used to choose the label of the posted count event.
     */
    private int inviteType = 1;
    private View headerView;

    /**
     * The level is stored before onRefresh so that the setParams call made during the reload
     * already carries the new value.
     */
    public void refreshByType(int type) {
        inviteType = type;
        onRefresh(refreshLayout);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<InvitationRecord, BaseViewHolder> initAdapter() {
        return new InvitationRecordAdapter(R.layout.item_invitation_record, dataList);
    }

    @Override
    public String setUrl() {
        return API.User025_GetInviteRecord;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        map.put("level", inviteType + "");
        map.put("pageIndex", pageindex + "");
        map.put("pageSize", "10");
        return map;
    }

    @Override
    public List<InvitationRecord> filterResponse(String result) {
        List<InvitationRecord> list = null;
        if (API.filterJson(result)) {
            List<InvitationRecordDetail> details = API.parseJson(result, InvitationRecordDetail.class);
            // Only the first detail object is read; both its team count and its record list come
            // from it.
            InvitationRecordDetail recordDetail = details.get(0);
            // Any level other than 1 is labelled "二级"; for example, level 2 posts ("二级",
            // TeamCount).
            BusProvider.getInstance().post(new InviteCountEvent(inviteType == 1 ? "一级" : "二级", recordDetail.TeamCount));
            list = recordDetail.DataList;
        }
        return list;
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<InvitationRecord, BaseViewHolder> adapter) {
        // Removes the header added by an earlier call before inflating a new one, so the list
        // never shows two headers.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.fragment_invite_record_head, null);
        adapter.addHeaderView(headerView);
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }
}
