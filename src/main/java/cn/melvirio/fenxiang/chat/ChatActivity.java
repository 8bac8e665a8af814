/*
 * Screen that hosts one chat conversation. navToChat checks the target and starts the screen with
 * userId and chatType extras. initIntent reads those extras back, initTitlebar shows the contact's
 * nickname, and initData places a ChatFragment with the same extras into R.id.fl_fragment. A
 * relaunch for a different user finishes this instance and starts a new one; back presses go to
 * the fragment, and resuming resets the EaseUI notifier.
 */
package cn.melvirio.fenxiang.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.base.BaseImageActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class ChatActivity extends BaseImageActivity {

	private String toChatUsername;
	private int chatType;

	private ChatFragment chatFragment;

	public static void navToChat(Context context, String userId, int chatType) {
		// A null context or an empty userId is ignored silently.
		if (context == null || TextUtils.isEmpty(userId)) {
			return;
		}
		// A single chat with the logged-in user's own id is refused with a toast; group or room
		// types skip this check.
		if (chatType == EaseConstant.CHATTYPE_SINGLE && TextUtils.equals(EMClient.getInstance().getCurrentUser(), userId)) {
			AtyUtils.showShort(context, R.string.Cant_chat_with_yourself, false);
		} else {
			Intent intent = new Intent(context, ChatActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("chatType", chatType);
			context.startActivity(intent);
		}
	}

	@Override
	public void initIntent(Intent intent) {
		toChatUsername = intent.getStringExtra("userId");
		// If the extra is missing, the chat type defaults to a single chat.
		chatType = intent.getIntExtra("chatType", EaseConstant.CHATTYPE_SINGLE);
	}

	@Override
	public BaseTitlebar initTitlebar() {
		String title;
		// Uses the raw username as the title when EaseUserUtils has no profile for it.
		EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
		if (user == null) {
			title = toChatUsername;
		} else {
			title = user.getNickname();
		}
		return new DefaultTitlebar.Builder(this)
				.setBackImage(R.drawable.ic_back_20dp)
				.setTitle(title).setTitleBold().create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		requestAllPermissions();
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		chatFragment = new ChatFragment();
		// The fragment gets the same extras, so it sees the same userId and chatType.
		chatFragment.setArguments(getIntent().getExtras());
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, chatFragment).commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String newChatUsername = intent.getStringExtra("userId");
		// For the same user the new intent is handled normally; for a different user this screen
		// closes and the new intent starts a fresh one.
		if (TextUtils.equals(toChatUsername, newChatUsername)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so whether the screen closes depends on the fragment.
		if (chatFragment != null) {
			chatFragment.onBackPressed();
		}
	}

	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
	}

	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		EaseUI.getInstance().getNotifier().reset();
	}
}
