/*
 * Drives the personal-area social screens end to end under Robolectric, against a fake server
 * whose tables the tests seed and then inspect. Each test opens a screen from the main activity
 * and waits for its list to load from the server. It then checks the shown text, acts on it by
 * selecting, deleting, sharing or opening items, and asserts that both the views and the server
 * tables changed. Two tests recreate an activity to check that its content survives. The QR test
 * fetches share info per token and decodes the picture with ZXing.
 */
package cn.melvirio.fenxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.melvirio.fenxiang.net.API;
import cn.melvirio.fenxiang.ui.fifth.activity.InvitationRecordActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.InviteActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgDetailsActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgDetailsActivity1;
import cn.melvirio.fenxiang.ui.fifth.activity.MsgDetailsActivity2;
import cn.melvirio.fenxiang.ui.fifth.activity.MyCollectionActivity;
import cn.melvirio.fenxiang.ui.fifth.activity.MyCommentActivity;
import cn.melvirio.fenxiang.ui.first.activity.CategoryGoodsDetailsActivity;

/** Social jobs of 我的: favourites and history, my reviews, invitations, messages. */
public class SocialTest extends AppTest {

    /** The screen's list. */
    private static RecyclerView list(Activity screen) {
        // Every list screen tested here uses this same id, so one lookup serves favourites,
        // history, reviews, the invitation record and the message lists.
        return screen.findViewById(R.id.recyclerView);
    }

    @Test
    public void favouritesAndHistoryOpenAndDelete() {
        MainActivity main = me(BUYER);
        click(main, R.id.tv_collection);
        MyCollectionActivity favourites = next(main, MyCollectionActivity.class);
        // The rows arrive asynchronously from the server, so any assertion made before this wait
        // would see an empty list.
        waitFor("the favourites", () -> rows(list(favourites)) == 1);
        assertEquals("我的收藏", text(favourites, R.id.tv_car_title));
        assertEquals("高山乌龙茶叶 清香型 500g", text(row(list(favourites), 0), R.id.tv_intro));
        row(list(favourites), 0).performClick();
        // The row click is checked only through the intent it started; the goods detail screen is
        // never built.
        assertEquals(CategoryGoodsDetailsActivity.class.getName(), shadowOf(favourites).getNextStartedActivity().getComponent().getClassName());
        // Edit mode comes first; in that mode tv_car_buy deletes the selected rows, as the emptied
        // collections table confirms.
        click(favourites, R.id.tv_car_edit);
        row(list(favourites), 0).findViewById(R.id.iv_selector).performClick();
        click(favourites, R.id.tv_car_buy);
        waitFor("the delete", () -> rows(list(favourites)) == 0);
        assertTrue(server.tables.get("collections").isEmpty());

        click(main, R.id.tv_history);
        // The same activity class serves history; only the title and the server table tell the two
        // modes apart.
        MyCollectionActivity history = next(main, MyCollectionActivity.class);
        waitFor("the history", () -> rows(list(history)) == 1);
        assertEquals("我的历史", text(history, R.id.tv_car_title));
        click(history, R.id.tv_car_edit);
        // Select-all is used here instead of the per-row selector, so both ways of selecting are
        // exercised.
        click(history, R.id.tv_selected_all);
        click(history, R.id.tv_car_buy);
        waitFor("the delete", () -> rows(list(history)) == 0);
        assertTrue(server.tables.get("browseRecords").isEmpty());
    }

    @Test
    public void favouritesAndHistoryOutliveARecreatedScreen() {
        MainActivity main = me(BUYER);
        for (int row : new int[] {R.id.tv_collection, R.id.tv_history}) {
            click(main, row);
            // Building the activity from the intent that main started gives it the same launch
            // data a real click would. recreate() then destroys and rebuilds it, and the list must
            // still reach one row afterwards.
            ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup();
            controller.recreate();
            waitFor("the list", () -> rows(list(controller.get())) == 1);
        }
    }

    @Test
    public void viewMyReviews() {
        MainActivity main = me(BUYER);
        click(main, R.id.tv_my_comment);
        MyCommentActivity reviews = next(main, MyCommentActivity.class);
        waitFor("my reviews", () -> rows(list(reviews)) == 1);
        assertEquals("红枣很甜，已经回购了", text(row(list(reviews), 0), R.id.tv_content));
        assertEquals("500g", text(row(list(reviews), 0), R.id.tv_title));
    }

    @Test
    public void aReviewRowShownAgainForAReviewWithoutPicturesShowsNone() {
        // Seeds one review with an image path and one with no ImageUrl at all. The test expects
        // the pictured one at row 1 and the picture-less one at position 0.
        server.tables.get("evaluations").add(JSONObject.parseObject("{Id: 2, UserId: 1, GoodsId: 3, Star: 4, Contents: '有图',"
                + " ImageUrl: '/images/goods3.png', PropertiesName: '红色 L', AddTime: '2024-12-02 10:00:00'}"));
        server.tables.get("evaluations").add(JSONObject.parseObject("{Id: 3, UserId: 1, GoodsId: 4, Star: 5, Contents: '没图',"
                + " PropertiesName: '250g', AddTime: '2024-12-01 10:00:00'}"));
        MainActivity main = me(BUYER);
        click(main, R.id.tv_my_comment);
        MyCommentActivity reviews = next(main, MyCommentActivity.class);
        waitFor("my reviews", () -> rows(list(reviews)) == 3);
        View pictured = row(list(reviews), 1);
        GridView grid = pictured.findViewById(R.id.gv_pic);
        assertEquals(1, grid.getAdapter().getCount());
        // Rebinding position 0's data into the pictured row's holder mimics RecyclerView
        // recycling. The grid must then have no adapter or an empty one, or the old picture would
        // linger on a review that has none.
        list(reviews).getAdapter().bindViewHolder(list(reviews).getChildViewHolder(pictured), 0);
        assertEquals("没图", text(pictured, R.id.tv_content));
        assertTrue(grid.getAdapter() == null || grid.getAdapter().getCount() == 0);
    }

    @Test
    public void inviteFriendsAndViewTheInvitationRecord() {
        MainActivity main = me(BUYER);
        click(main, R.id.tv_invite_friends);
        InviteActivity invite = next(main, InviteActivity.class);
        // The poster views live in the invite screen's first fragment, so they are found through
        // that fragment's view rather than the activity.
        View poster = invite.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor("the invite code", () -> text(poster, R.id.tv_invite).equals("邀请码 ABC123"));
        assertEquals("小明", text(poster, R.id.tv_name));
        poster.findViewById(R.id.tv_share).performClick();
        // The share choice opens as a dialog, and success is only observable through the toast
        // text.
        clickInDialog(R.id.tv_share_wx);
        waitFor("the share", () -> "分享成功".equals(toast()));

        click(invite, R.id.af_tv_menu);
        InvitationRecordActivity record = next(invite, InvitationRecordActivity.class);
        // The level checkbox label carries both the level and its member count, so waiting on it
        // confirms the first-level data has loaded.
        waitFor("the first level", () -> text(record, R.id.cb_level_type).equals("一级1人"));
        // Row 0 is a header whose texts are the column titles, and data starts at row 1. Despite
        // their ids, tv_phone and tv_level hold the member level and the real-name flag.
        assertEquals("[姓名][会员等级][是否实名]", texts(row(list(record), 0)));
        assertEquals("茶香小铺", text(row(list(record), 1), R.id.tv_name));
        assertEquals("普通会员", text(row(list(record), 1), R.id.tv_phone));
        assertEquals("是", text(row(list(record), 1), R.id.tv_level));
        ((CheckBox) record.findViewById(R.id.cb_level_type)).setChecked(true);
        PopupWindow levels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(levels.isShowing());
        levels.getContentView().findViewById(R.id.btn_invite_2).performClick();
        // Choosing level two relabels the box with a zero count, dismisses the popup and empties
        // the list, header row included.
        waitFor("the second level", () -> text(record, R.id.cb_level_type).equals("二级0人"));
        assertFalse(levels.isShowing());
        assertEquals(0, rows(list(record)));
    }

    @Test
    public void thePostersKeepTheirBackgroundsWhenTheScreenIsRecreated() {
        MainActivity main = me(BUYER);
        click(main, R.id.tv_invite_friends);
        ActivityController<InviteActivity> controller = Robolectric.buildActivity(InviteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        controller.recreate();
        quiet();
        ImageView background = controller.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_invite_bg);
        // The assertion requires the recreated background drawable to record a non-zero resource
        // id, so an empty background after recreation fails it.
        assertNotEquals(0, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachUsersPosterHoldsAQrCodeOfTheirOwnInviteLink() throws Exception {
        String buyer = qrCodeLink("buyer-token");
        // The buyer's link carries the same ABC123 code the poster text showed. The seller's link
        // must differ, proving each token gets its own QR picture.
        assertEquals(server.url + "/register?inviteCode=ABC123", buyer);
        assertNotEquals(buyer, qrCodeLink("seller-token"));
    }

    @Test
    public void readAndDeleteMessages() {
        // Gives the first message a sender nickname so the detail screen's author field has a
        // known value to match.
        server.tables.get("messages").get(0).put("FromUserNickName", "分享商城");
        MainActivity main = tab(BUYER, R.id.rb_third);
        click(main, R.id.iv_message_2);
        MsgActivity messages = next(main, MsgActivity.class);
        waitFor("the summary", () -> text(messages, R.id.tv_tv_msg_content1).equals("欢迎加入分享商城"));
        // The red dot marks the first category as holding an unread message before anything is
        // opened.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.tv_red_dot1).getVisibility());
        assertEquals("订单已发货", text(messages, R.id.tv_tv_msg_content2));

        click(messages, R.id.ll_msg1);
        MsgDetailsActivity1 notices = next(messages, MsgDetailsActivity1.class);
        waitFor("the notices", () -> rows(list(notices)) == 1);
        View notice = row(list(notices), 0);
        tap(notice, notice.findViewById(R.id.tv_title));
        MsgDetailsActivity detail = next(notices, MsgDetailsActivity.class);
        waitFor("the message", () -> text(detail, R.id.tv_title).equals("欢迎加入分享商城"));
        assertEquals("分享商城", text(detail, R.id.tv_author));
        // Merely opening the detail screen flips IsRead on the server for that message.
        assertTrue(server.tables.get("messages").get(0).getBooleanValue("IsRead"));

        click(messages, R.id.ll_msg2);
        MsgDetailsActivity2 orders = next(messages, MsgDetailsActivity2.class);
        waitFor("my order messages", () -> rows(list(orders)) == 1);
        View message = row(list(orders), 0);
        tap(message, message.findViewById(R.id.tv_content));
        next(orders, MsgDetailsActivity.class);
        assertTrue(server.tables.get("messages").get(1).getBooleanValue("IsRead"));
        // The row's red dot is hidden after the read without the list being reloaded.
        assertEquals(View.GONE, message.findViewById(R.id.iv_red_dot).getVisibility());
        tap(message, message.findViewById(R.id.tv_delete));
        waitFor("the delete", () -> rows(list(orders)) == 0);
        // Deleting removes the entry from the server as well, leaving two messages in the table.
        assertEquals(2, server.tables.get("messages").size());
    }

    /** Asks for the share info as the poster does and reads the QR picture it names. */
    private static String qrCodeLink(String token) throws Exception {
        // The share call answers with a Data array; the first item's QRCode is a path that is
        // resolved against API.IMAGE_URL.
        String path = post(API.User024_GetShareInfo, "token", token).getJSONArray("Data").getJSONObject(0).getString("QRCode");
        BufferedImage image = ImageIO.read(new URL(API.IMAGE_URL + path));
        // Reads every pixel as packed ARGB ints, row after row with the image width as scan size,
        // which is the layout RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        LuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white, and the decoded text is the
        // link the QR picture encodes.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
