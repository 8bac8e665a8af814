/*
 * Loads the user's message list from the server one page at a time and opens a detail screen for
 * tapped rows. setParams sends the user token, the page index, a page size of 10 and the group
 * from initEnumMessageGroup, which subclasses override to load another group. filterResponse
 * parses the reply into MsgList rows. delMsg is for subclasses: it posts a delete for one row and
 * reloads the list on success.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.adapter.MsgDetailsAdapter;
import cn.melvirio.fenxiang.base.BaseRecyclerFragment;
import cn.melvirio.fenxiang.bean.MsgList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MsgDetailsFragment1 extends BaseRecyclerFragment<MsgList> {

    @Override
    public void setRefreshView() {
        // Here this hook only tints the list background pink.
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPinkBg));
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<MsgList, BaseViewHolder> initAdapter() {
        MsgDetailsAdapter msgDetailsAdapter = new MsgDetailsAdapter(R.layout.item_msg_details_list,dataList);
        msgDetailsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // view is the whole tapped row, so the red dot is looked up inside that row.
                ImageView iv_red_dot = view.findViewById(R.id.iv_red_dot);

                // Only rows in group 1, the default from initEnumMessageGroup, react to taps; taps
                // on rows in other groups do nothing.
                if (dataList.get(position).EnumMessageGroup==1) {
                    // IsRead is set first, so the check below hides the dot; the flag only changes
                    // in the local row, and no request is sent here.
                    dataList.get(position).IsRead = true;

                    if (dataList.get(position).IsRead) {
                        iv_red_dot.setVisibility(View.GONE);
                    }else {
                        iv_red_dot.setVisibility(View.VISIBLE);
                    }

                    // The message Id is passed to the detail screen under the "id" extra.
                    startActivity(new Intent(mActivity, MsgDetailsActivity.class)
                            .putExtra("id", dataList.get(position).Id));
                }
            }
        });
        return msgDetailsAdapter;
    }

    @Override
    public String setUrl() {
        return API.Index025_GetMessageList;
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getUserTokenMap();
        // Concatenating with "" turns the page index into a string; for example, page 2 becomes
        // "2".
        map.put("pageIndex", "" + pageindex);
        map.put("pageSize", "10");
        // The group value is taken from initEnumMessageGroup at each request, so an override in a
        // subclass changes which messages load.
        map.put("EnumMessageGroup", "" + initEnumMessageGroup());
        return map;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 消息分组类型，子类可覆盖
     */
    public int initEnumMessageGroup() {
        return 1;
    }

    @Override
    public List<MsgList> filterResponse(String result) {
        // When API.filterJson rejects the reply, null is returned instead of a list; the reply is
        // logged only when it passes.
        if (API.filterJson(result)) {
            AtyUtils.i("消息类型",result);
            return API.parseJson(result, MsgList.class);
        }
        return null;
    }

    /**
     * position must be a valid index into dataList when this is called, because the row's Id is
     * read while the request is built.
     */
    protected void delMsg(final int position) {
        Map<String, String> map = API.getUserTokenMap();
        map.put("id",dataList.get(position).Id);
        // On success the whole list reloads through refresh instead of removing the row locally;
        // REQUEST_TAG tags the request.
        ZmVolley.request(new ZmStringRequest(API.Index055_DeleteMessage, map, new VolleySuccessListener(this, "删除消息", 2) {
            @Override
            public void onSuccessResponse(String result) {
                refresh();
            }
        }, new VolleyErrorListener(this, "删除消息")), REQUEST_TAG);
    }
}
