// Stand-in for the EaseUI chat kit: set-up, the user profile provider and the notifier (not rebuilt).
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseImageLoader;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    private EaseUserProfileProvider userProvider;

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * Nothing to connect to, so set-up always succeeds.
     */
    public boolean init(Context context, Object options) {
        // options is ignored; EaseUI hands them to EMClient.init.
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /**
     * The stand-in's screens show no avatars or images, so it keeps neither.
     */
    public void setAvatarOptions(EaseAvatarOptions avatarOptions) {
    }

    public void setImageLoader(EaseImageLoader imageLoader) {
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
