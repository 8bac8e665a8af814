/*
 * Checks for a newer app version and passes the first Appversion in the reply to an attached
 * VersionView. getVersion needs no user token, only a fixed type parameter, and returns early when
 * no view is attached.
 */
package cn.melvirio.fenxiang.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.fenxiang.bean.Appversion;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.view.VersionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VersionPresenter extends BasePresenter {

	protected VersionView mVersionView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof VersionView) {
			mVersionView = (VersionView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mVersionView != null) {
			mVersionView = null;
		}
	}
	
	/**
	 * 检查版本
	 */
	public void getVersion() {
		if (mVersionView == null) return;
		Map<String, String> map = new HashMap<String, String>();
		// The type value is always "1", whoever calls this method.
		map.put("type", "1");
		ZmStringRequest request = new ZmStringRequest(API.Session023_GetAppNewVersionNew, map, 
				new VolleyDatasListener<Appversion>(mVersionView, "版本更新", Appversion.class) {
					@Override
					public void onDatasResponse(List<Appversion> datas) {
						// With an empty or null result the view is not called, so it gets no
						// signal that no version data came back.
						if (mVersionView != null && datas != null && datas.size() > 0) {
							mVersionView.setVersion(datas.get(0));
						}
					}
				}, new VolleyErrorListener(mVersionView, "版本更新"));
		// The request is queued under the view's tag, like the other requests in these presenters.
		ZmVolley.request(request, mVersionView.getRequestTag());
	}
}
