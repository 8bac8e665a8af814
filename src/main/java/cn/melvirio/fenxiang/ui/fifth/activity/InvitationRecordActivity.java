/*
 * Shows the invitation record list in a fragment and lets the user filter it with a checkbox that
 * opens an InvitePop popup. Choosing option 1 or 2 in the popup calls refreshByType on the
 * fragment with that value. Dismissing the popup unchecks the box. An Otto InviteCountEvent
 * updates the checkbox label.
 */
package cn.melvirio.fenxiang.ui.fifth.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseActivity;
import cn.melvirio.fenxiang.event.InviteCountEvent;
import cn.melvirio.fenxiang.pop.InvitePop;
import cn.melvirio.fenxiang.ui.fifth.fragment.InvitationRecordFragment;

import com.squareup.otto.Subscribe;

/**
 * 邀请记录
 */
public class InvitationRecordActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private CheckBox cb_level_type;
	private InvitePop invitePop;
	private InvitationRecordFragment invitationRecordFragment;
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_invitation_record);
	}

	@Override
	public void initView() {
		iv_back = findViewById(R.id.iv_back);
		cb_level_type = findViewById(R.id.cb_level_type);
		iv_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			finish();
			break;
		}
	}

	@Override
	public void initData() {
		// The callback reads invitationRecordFragment, which is assigned later in this method; it
		// only fires when the user picks from the popup, after that assignment.
		invitePop = new InvitePop(mActivity, new OnCallbackListener() {
			@Override
			public void onCallback(int type, Object... obj) {
				switch (type) {
					case 1:
						invitationRecordFragment.refreshByType(1);
						break;
					case 2:
						invitationRecordFragment.refreshByType(2);
						break;
				}
			}
		});
		invitePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Unchecking on dismiss lets the next tap check the box again and reopen the
				// popup, because the listener only shows it when the box becomes checked.
				cb_level_type.setChecked(false);
			}
		});
		cb_level_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The third argument is 1.9 times the checkbox height; for a 40 px box it is
					// 76.
					invitePop.showChartInviteTypePop(cb_level_type, cb_level_type.getWidth(),
							(int) (cb_level_type.getHeight() * 1.9f));
				}
			}
		});
		invitationRecordFragment = new InvitationRecordFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_invite_fragment,invitationRecordFragment).commit();
	}
	/**
	 * Called through the Otto bus when an InviteCountEvent is posted; the label is the level text,
	 * then the count, then "人".
	 */
	@Subscribe
	public void setInviteCount(InviteCountEvent event){
	cb_level_type.setText(event.level+event.inviteCount+"人");
	}
}
