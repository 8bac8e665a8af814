/*
 * Drives a daily sign-in screen. initData stores today's date as yyyy-MM-dd, fetches the user's
 * sign-in record and fills in the total days, points, streak text and today's status, then marks
 * each signed day on the calendar. Tapping the sign area, or today's calendar cell, while today is
 * unmarked posts a sign-in. On success initData runs again to refresh everything. The arrows page
 * the calendar month and update its label, and the rule text opens a web page.
 */
package cn.melvirio.fenxiang.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.bean.Sign;
import cn.melvirio.fenxiang.bean.SignList;
import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.WebViewActivity;
import cn.melvirio.fenxiang.widget.RelativeLayout1_1;
import cn.melvirio.fenxiang.widget.SignCalendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SignActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Main tap target for signing in today.
	 */
	private RelativeLayout1_1 rl_sign;
	private TextView tv_add_credit;
	private SignCalendar mSignCalendar;
	private ImageView iv_old_month;
	private TextView tv_month;
	private ImageView iv_next_month;
	private TextView tv_is_sign;
	private TextView tv_intro;
	private TextView tv_total_credit;
	private TextView tv_sign_total_day;
	private TextView tv_rule;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("签到").setBackImage(R.drawable.ic_back_20dp).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_sign);
	}

	@Override
	public void initView() {
		rl_sign = findViewById(R.id.rl_sign);
		tv_add_credit = findViewById(R.id.tv_add_credit);
		mSignCalendar = findViewById(R.id.mSignCalendar);
		iv_old_month = findViewById(R.id.iv_old_month);
		iv_old_month.setOnClickListener(this);
		tv_month = findViewById(R.id.tv_month);
		iv_next_month = findViewById(R.id.iv_next_month);
		iv_next_month.setOnClickListener(this);
		tv_is_sign = findViewById(R.id.tv_is_sign);
		tv_intro = findViewById(R.id.tv_intro);
		tv_total_credit = findViewById(R.id.tv_total_credit);
		tv_sign_total_day = findViewById(R.id.tv_sign_total_day);
		tv_rule = findViewById(R.id.tv_rule);
		tv_rule.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_next_month:
			mSignCalendar.nextMonth();
			// The label is rebuilt from the calendar's own year and month after paging, in the
			// same form used at start.
			tv_month.setText(mSignCalendar.getCalendarYear() + "年" + mSignCalendar.getCalendarMonth() + "月");
			break;
		case R.id.iv_old_month:
			mSignCalendar.lastMonth();
			tv_month.setText(mSignCalendar.getCalendarYear() + "年" + mSignCalendar.getCalendarMonth() + "月");
			break;
		case R.id.tv_rule:
			// Opens WebViewActivity with the extra webTag set to 2.
			startActivity(new Intent(this, WebViewActivity.class).putExtra("webTag", 2));
			break;
		}
	}

	@Override
	public void initData() {
		// Resets the status before the request, so a repeat run after signing shows the unsigned
		// state until the response arrives.
		tv_is_sign.setText("签到");
		tv_add_credit.setVisibility(View.GONE);
		// The resulting string is compared with the calendar's dateFormat and passed to hasMarked,
		// so it must match the calendar's date strings.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		date = formatter.format(curDate);
		Map<String, String> params = API.getUserTokenMap();
		ZmVolley.request(new ZmStringRequest(API.Index048_GetSignInRecord, params,
				new VolleyDatasListener<Sign>(this, "签到数据", Sign.class) {
					@Override
					public void onDatasResponse(List<Sign> datas) {
						if (datas != null && datas.size() > 0) {
							Sign sign = datas.get(0);
							tv_sign_total_day.setText(sign.Count);
							tv_total_credit.setText(sign.Integral);
							tv_intro.setText("您已连续签到 " + sign.ContinuityDays + " 天，请继续加油哦！");
							if (Boolean.valueOf(sign.IsSignIn)) {
								tv_is_sign.setText("已签到");
								tv_add_credit.setText("+" + sign.SignInIntegral + "享豆");
								tv_add_credit.setVisibility(View.VISIBLE);
							} else {
								tv_is_sign.setText("签到");
								tv_add_credit.setVisibility(View.GONE);
							}
							// Only days flagged IsSignIn get a mark, of type 0; these marks are
							// what hasMarked(date) checks to stop a second sign-in.
							for (SignList day : sign.SignInList) {
								if (day.IsSignIn) {
									mSignCalendar.addMark(day.DayStr, 0);
								}
							}
						}
					}
				}, new VolleyErrorListener(this, "签到数据")), REQUEST_TAG);
		mSignCalendar.setOnCalendarClickListener(new SignCalendar.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// Signs only when today is unmarked and the tapped cell is today's date; taps on
				// any other day do nothing.
				if (!mSignCalendar.hasMarked(date)) {
					if (date.equals(dateFormat)) {
						toSign();
					}
				}
			}
		});
		rl_sign.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as the calendar tap: once today is marked, further taps send nothing.
				if (!mSignCalendar.hasMarked(date)) {
					toSign();
				}
			}
		});
		// Sets the first month label in the same year and month form that the paging arrows use.
		tv_month.setText(new SimpleDateFormat("yyyy年M月").format(new Date(System.currentTimeMillis())));
	}

	/**
	 * Today's date as yyyy-MM-dd, set in initData and used by both sign-in guards.
	 */
	private String date;

	/**
	 * Sends only the user token map. On success initData fetches and marks the record again, which
	 * is how today gets its mark and later taps are blocked.
	 */
	private void toSign() {
		Map<String, String> params = API.getUserTokenMap();
		ZmVolley.request(new ZmStringRequest(API.Index049_UserSignIn, params,
				new VolleySuccessListener(this, "签到", 3) {
					@Override
					public void onSuccessResponse(String result) {
						initData();
					}
				}, new VolleyErrorListener(this, "签到", "签到失败，请稍后再试！")), REQUEST_TAG);
	}
}
