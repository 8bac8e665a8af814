/*
 * Shows one help-center entry on NoticeDetailsActivity's screen with its inherited id, request tag
 * and setData, changing only the title and the endpoint to API.Integral024_GetHelpInfo.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.bean.NoticeList;
import cn.melvirio.fenxiang.net.API;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class helpCenterDetailsActivity extends NoticeDetailsActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("帮助中心详情")
				.setBackImage(R.drawable.ic_back_20dp)
				.create();
	}

	@Override
	public void initData() {
		Map<String, String> params = new HashMap<>();
		// The inherited id is the only parameter; no user token is added.
		params.put("id", id);
		ZmStringRequest request = new ZmStringRequest(API.Integral024_GetHelpInfo, params,
				new VolleyDatasListener<NoticeList>(this, "帮助中心详情", NoticeList.class) {
					@Override
					public void onDatasResponse(List<NoticeList> datas) {
						// The reply is parsed as a list of NoticeList; only the first element is
						// shown, and a null or empty list leaves the screen as it was.
						if (datas != null && datas.size() > 0) {
							setData(datas.get(0));
						}
					}
				}, new VolleyErrorListener(this, "帮助中心详情"));
		ZmVolley.request(request, REQUEST_TAG);
	}

}
