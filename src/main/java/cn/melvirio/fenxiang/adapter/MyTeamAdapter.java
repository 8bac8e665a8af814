/*
 * Binds each team member to a list row: nickname, level name, remaining points and real-name
 * status.
 */
package cn.melvirio.fenxiang.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.MyTeam;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的团队viewpagr load展示的数据
 */
public class MyTeamAdapter extends BaseQuickAdapter<MyTeam, BaseViewHolder> {

    public MyTeamAdapter(int layoutResId, @Nullable List<MyTeam> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyTeam item) {
        helper.setText(R.id.tv_name, item.NickName);
        helper.setText(R.id.tv_integral, item.UserLevelName);
        helper.setText(R.id.tv_integral_num, item.SurplusIntegral);
        // The boolean is shown as Chinese yes or no text.
        helper.setText(R.id.tv_is_real_name, item.IsRealNameAuth ? "是" : "否");
    }
}
