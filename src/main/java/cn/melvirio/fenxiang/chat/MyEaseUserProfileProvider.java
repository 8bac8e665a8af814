/*
 * Keeps EaseUser profiles as JSON strings in two stores, both keyed by username: an ACache entry
 * and a private SharedPreferences file named "EaseUser". getUser reads the cache first, then the
 * preferences, and copies a hit in either store into the other. setUser merges a new avatar and
 * nickname into the existing user, or into a new one, and writes both stores.
 */
package cn.melvirio.fenxiang.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.melvirio.aframework.cache.ACache;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class MyEaseUserProfileProvider implements EaseUI.EaseUserProfileProvider {

    private Context context;
    private final String FILE_NAME = "EaseUser";
    private SharedPreferences mSp;
    private ACache mCache;

    public MyEaseUserProfileProvider(Context context) {
        this.context = context;
        mCache = ACache.get(context);
        mSp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public EaseUser getUser(String username) {
        EaseUser user = null;
        String userStr = mCache.getAsString(username);
        if (!TextUtils.isEmpty(userStr)) {
            // A cache hit is also written to preferences with a synchronous commit before it is
            // parsed.
            mSp.edit().putString(username, userStr).commit();
            user = new Gson().fromJson(userStr, EaseUser.class);
        } else {
            // fall back to the persisted copy and refill the cache
            userStr = mSp.getString(username, "");
            if (!TextUtils.isEmpty(userStr)) {
                mCache.put(username, userStr);
                user = new Gson().fromJson(userStr, EaseUser.class);
            }
        }
        return user;
    }

    public void setUser(String userId, String avatar, String nickname) {
        EaseUser user = getUser(userId);
        if (user == null) {
            // An unknown user starts as a new EaseUser that holds only the id.
            user = new EaseUser(userId);
        }
        user.setAvatar(avatar);
        user.setNickname(nickname);
        // Serialized with fastjson, while getUser parses with Gson, so both libraries must agree
        // on EaseUser's JSON shape.
        String userStr = JSON.toJSONString(user);
        mCache.put(userId, userStr);
        mSp.edit().putString(userId, userStr).commit();
    }
}
