/*
 * Shows a static page of five image buttons, each opening a different screen, and loads no data of
 * its own. All five buttons share one click handler. That handler checks login before doing
 * anything else, so a logged-out user is sent to the login screen whichever button was tapped.
 */
package cn.melvirio.fenxiang.ui.third;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseFragment;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.PointsAndTeamActivity;
import cn.melvirio.fenxiang.ui.fourth.activity.TransferActivity;
import cn.melvirio.fenxiang.ui.third.activity.UserIntegralCardListActivity;

public class ThirdFragment extends BaseFragment implements View.OnClickListener{

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout parameters in fragment_third are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_third, null);
    }

    @Override
    public void initView(View view) {
        // Every button uses this fragment as its listener, so all the routing happens in onClick.
        view.findViewById(R.id.iv_message_1).setOnClickListener(this);
        view.findViewById(R.id.iv_message_2).setOnClickListener(this);
        view.findViewById(R.id.iv_message_3).setOnClickListener(this);
        view.findViewById(R.id.iv_hang_qing).setOnClickListener(this);
        view.findViewById(R.id.iv_kuang_chang).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The login check comes before the id switch, so no button works for a logged-out user.
        if (isLogin()){
            // An id not listed below matches no case and does nothing.
            switch (v.getId()) {
                case R.id.iv_message_1:
                    startActivity(new Intent(mActivity, PointsAndTeamActivity.class));
                    break;
                case R.id.iv_message_2:
                    startActivity(new Intent(mActivity, MsgActivity.class));
                    break;
                // This button opens no screen; it only shows a short toast.
                case R.id.iv_message_3:
                    //活动
                    AtyUtils.showShort(mActivity, "暂无活动", false);
                    break;
                case R.id.iv_hang_qing:
                    startActivity(new Intent(mActivity, TransferActivity.class));
                    break;
                case R.id.iv_kuang_chang:
                    startActivity(new Intent(mActivity, UserIntegralCardListActivity.class));
                    break;
            }
        }else{
            toLoginActivity();
        }
    }
}
