/*
 * Shows an invite poster made of a chosen background, the user's avatar and name, a QR code and an
 * invite code. initData sets the text colours for the background, requests storage permissions and
 * starts a chain of two requests. The user-info request fills the avatar and name, and only on a
 * non-empty result does it call getInvite, which fills the QR code and invite code and stores the
 * share data. A share tap renders the poster layout to a JPEG under external storage and hands it
 * to ShareDialog. onDestroy deletes that share directory if this instance wrote a file.
 */
package cn.melvirio.fenxiang.ui.fifth.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.fenxiang.R;
import cn.melvirio.fenxiang.app.MyApplication;
import cn.melvirio.fenxiang.base.BaseFragment;
import cn.melvirio.fenxiang.bean.ShareInfo;
import cn.melvirio.fenxiang.bean.UsersInfo;
import cn.melvirio.fenxiang.dialog.ShareDialog;
import cn.melvirio.fenxiang.net.API;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 邀请好友的分享界面
 */
@SuppressLint("ValidFragment")
public class InviteFragment1 extends BaseFragment implements View.OnClickListener {
    /**
     * The drawable resource id used as the poster background is kept in the arguments, so a
     * fragment Android recreates through the no-argument constructor still has it.
     */
    public InviteFragment1(int invite_bg) {
        Bundle args = new Bundle();
        args.putInt("invite_bg", invite_bg);
        setArguments(args);
    }

    public InviteFragment1() {
    }

    private TextView tv_share;
    private ImageView iv_invite_bg;
    private TextView tv_invite;
    private RelativeLayout rl_share_img;
    private RelativeLayout rl_header;
    private SuperImageView iv_avatar;
    private TextView tv_name;
    private ImageView iv_qrcode;
    /**
     * Set from the first user-info result and read only inside that callback.
     */
    private UsersInfo usersInfo;
    private ShareDialog shareDialog;

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(mActivity, R.layout.invite, null);
    }

    @Override
    public void initView(View view) {
        iv_avatar = view.findViewById(R.id.iv_avatar);
        iv_invite_bg = view.findViewById(R.id.iv_invite_bg);
        tv_name = view.findViewById(R.id.tv_name);
        rl_header = view.findViewById(R.id.rl_header);
        rl_share_img = view.findViewById(R.id.rl_share_img);
        tv_invite = view.findViewById(R.id.tv_invite);
        iv_qrcode = view.findViewById(R.id.iv_qrcode);
        tv_share = view.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        // One dialog per created view; onClick shows it and fills its share data.
        shareDialog = new ShareDialog(mActivity);
    }

    @Override
    public void initData() {
        // The background id from the arguments picks the text colours: only invite_bg2 turns the
        // name and invite code white, and every other background keeps the layout's colours.
        switch (getArguments().getInt("invite_bg")) {
            case R.drawable.invite_bg2:
                tv_name.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                tv_invite.setTextColor(ContextCompat.getColor(mActivity, R.color.colorWhite));
                break;
            default:
                break;

        }
        String[] params = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE",
        };
        requestPermissions(params, null);
        // Only starts the request chain; the share image is not built until the user taps share.
        getUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // Once the share info has loaded, the first tap renders rl_share_img to a JPEG,
                // sets the share data, then calls onClick again to open the dialog. Later taps
                // reuse the saved file while it still exists.
                if (file != null && file.exists()) {
                    shareDialog.showDialog();
                } else if (info != null) {
                    file = bitmapToFile(getViewBitmap(rl_share_img));
                    // Share data is set only when the image was written, e.g. not without the
                    // storage permission.
                    if (file.exists()) {
                        shareDialog.setShareData(info.Title, info.SubTitle, info.Image, info.Url, file.getPath(), getViewBitmap(rl_share_img));
                        onClick(tv_share);
                    }
                }
                break;
        }
    }

    // 发送网络请求获取用户的数据以及数据的样式的数据
    private void getUserInfo() {
        // The background is set before the request goes out, so it shows even if the network call
        // fails.
        iv_invite_bg.setImageResource(getArguments().getInt("invite_bg"));
        Map<String, String> map = API.getUserTokenMap();
        ZmStringRequest request = new ZmStringRequest(API.User001_GetUserCenterInfo, map, new VolleyDatasListener<UsersInfo>(this, "用户资料", UsersInfo.class) {
            @Override
            public void onDatasResponse(List<UsersInfo> usersInfos) {
                // On an empty or null result nothing is filled and getInvite is never called, so
                // info stays null and share taps do nothing.
                if (usersInfos != null && usersInfos.size() > 0) {
                    usersInfo = usersInfos.get(0);
                    MyApplication.imageLoader.loadImage(API.IMAGE_URL + usersInfo.AvatarImage, iv_avatar);
                    tv_name.setText(usersInfo.NickName);
                    // Chained here so the share info is requested only after the user info has
                    // arrived.
                    getInvite();
                }
            }
        }, new VolleyErrorListener(this, "用户资料"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * 获取分享信息、二维码和邀请码
     */
    public void getInvite() {
        Map<String, String> map = API.getUserTokenMap();
        ZmStringRequest stringRequest = new ZmStringRequest(API.User024_GetShareInfo, map, new VolleyDatasListener<ShareInfo>(this, "邀请好友", ShareInfo.class) {
            @Override
            public void onDatasResponse(List<ShareInfo> shareInfo) {
                // Only the first ShareInfo is used, and info is assigned last, after the QR image
                // load and the invite-code text are set.
                if (shareInfo != null && shareInfo.size() > 0) {
                    MyApplication.imageLoader.loadImage(API.IMAGE_URL + shareInfo.get(0).QRCode, iv_qrcode);
                    // For example, InviteCode "AB12" shows as "邀请码 AB12".
                    tv_invite.setText(String.format("邀请码 %s", shareInfo.get(0).InviteCode));
                    info = shareInfo.get(0);
                }
            }
        }, new VolleyErrorListener(this, "邀请好友"));
        ZmVolley.request(stringRequest, REQUEST_TAG);
    }

    /**
     * Shared by onClick and onDestroy: onClick reuses the file while it still exists, and
     * onDestroy cleans up only when it exists.
     */
    private File file;
    /**
     * Stays null until getInvite succeeds; onClick builds no image while it is null.
     */
    private ShareInfo info;

    /**
     * 将一个View转换为bitmap
     */
    public Bitmap getViewBitmap(View v) {
        if (v == null) {
            return null;
        }
        // Uses the view's measured size, so the view must already be laid out; a width or height
        // of 0 makes Bitmap.createBitmap throw IllegalArgumentException.
        Bitmap screenShoot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenShoot);
        // Draws the view, with all its children, onto the bitmap-backed canvas, producing a
        // snapshot of what is on screen.
        v.draw(canvas);
        return screenShoot;
    }

    /**
     * 转换JPEG文件 保存到本地
     */
    protected File bitmapToFile(Bitmap bitmap) {
        // Each call writes a new file, named by the current millisecond time, inside the
        // DCIM/Camera/share folder of external storage.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/Camera/share", System.currentTimeMillis() + ".jpeg");
        // Creates any missing folders on the path so the FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 100, the highest setting the compress call accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The File is returned even when writing failed; callers check exists() to tell whether an
        // image was written.
        return file;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the whole share folder, including files from earlier calls, but only when this
        // instance's file still exists.
        if (file != null && file.exists()) {
            deleteDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/Camera/share");
        }
    }

    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWithFile(dir);
    }

    /**
     * Returns at once for null, missing or non-directory paths, then removes plain files and
     * recurses into subfolders.
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWithFile(file); // 递规的方式删除文件夹
        }
        // The directory is deleted last because File.delete does not remove a directory that still
        // has entries.
        dir.delete();// 删除目录本身
    }
}
