/*
 * Fetches the signed-in user's profile for an attached UserInfoView, posting only the user token
 * map. The first user in the reply is saved with saveUserInfo before the view is updated, so the
 * stored copy is refreshed even if the view has detached in the meantime. RealNamePresenter builds
 * on this class and calls its attach and detach.
 */
package cn.melvirio.fenxiang.presenter;

import android.content.Context;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoPresenter extends BasePresenter {

    protected UserInfoView mUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserInfoView) {
            mUserInfoView = (UserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUserInfoView != null) {
            mUserInfoView = null;
        }
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(final Context context) {
        // The context is needed to save the profile, so a null one stops the request before it
        // starts.
        if (context == null || mUserInfoView == null) return;
        Map<String, String> map = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest(API.User001_GetUserCenterInfo, map,
                new VolleyDatasListener<UsersInfo>(mUserInfoView, "用户资料", UsersInfo.class) {
                    @Override
                    public void onDatasResponse(List<UsersInfo> datas) {
                        if (datas != null && datas.size() > 0) {
                            UsersInfo userInfo = datas.get(0);
                            // Saving happens before the view check; after detach, only the display
                            // step is skipped.
                            userInfo.saveUserInfo(context);
                            if (mUserInfoView != null) {
                                mUserInfoView.setUserInfo(userInfo);
                            }
                        }
                    }
                }, new VolleyErrorListener(mUserInfoView, "用户资料"));
        ZmVolley.request(request, mUserInfoView.getRequestTag());
    }
}
