/*
 * Robolectric tests for the course screens. They cover course lists with grade filters and paging,
 * search, and the category and grade filter. They also cover video detail with its advert,
 * permission, purchase, collect and reward flows, and the PlaybackHelper network listener. The
 * rest cover teacher detail, early education articles, and the collection, footprint, follow and
 * my-video lists. Tests start screens against the server from AppTestBase and wait until adapters
 * or views show the expected data. They then check the next intent a screen started or the rows
 * the server stored. Private state, such as a list's page or the player's source, is read through
 * reflection with field.
 */
package cm.hetao.chenshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.chenshi.activity.EducationActivity;
import cm.hetao.chenshi.activity.EducationDetailActivity;
import cm.hetao.chenshi.activity.MallDetailActivity;
import cm.hetao.chenshi.activity.MineActivity;
import cm.hetao.chenshi.activity.MyCollectActivity;
import cm.hetao.chenshi.activity.MyFootprintActivity;
import cm.hetao.chenshi.activity.MyInterestActivity;
import cm.hetao.chenshi.activity.MyVideoActivity;
import cm.hetao.chenshi.activity.PayActivity;
import cm.hetao.chenshi.activity.ScreenActivity;
import cm.hetao.chenshi.activity.SearchActivity;
import cm.hetao.chenshi.activity.SearchResultActivity;
import cm.hetao.chenshi.activity.TeacherDetailActivity;
import cm.hetao.chenshi.activity.UpgradeActivity;
import cm.hetao.chenshi.activity.VideoDetailActivity;
import cm.hetao.chenshi.activity.VideoList2Activity;
import cm.hetao.chenshi.activity.VideoListActivity;
import cm.hetao.chenshi.util.PlaybackHelper;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Course lists, search, filter, video detail, teachers, early education, collections, footprints, my videos. */
public class CourseTest extends AppTestBase {

    // ---- helpers ----

    /** Lays the list out tall enough for every row and returns the rows. */
    private static List<View> rows(RecyclerView list) {
        // Laying out 20000 pixels of height binds every row any of these lists holds, and the
        // children come back in adapter order from the top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int count(Activity activity, int id) {
        RecyclerView.Adapter<?> adapter = list(activity, id).getAdapter();
        // Before the first answer a list may have no adapter yet; that counts as zero rows.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static void waitForCount(Activity activity, int id, int count) {
        waitUntil(() -> count(activity, id) == count);
    }

    private static String rowText(Activity activity, int listId, int row, int textId) {
        return ((TextView) rows(list(activity, listId)).get(row).findViewById(textId)).getText().toString();
    }

    private static void clickRow(Activity activity, int listId, int row) {
        click(rows(list(activity, listId)).get(row));
    }

    /** The next screen the activity starts, once it has. */
    private static Intent next(Activity activity) {
        // Starts often follow a server answer, so this waits instead of reading at once; the read
        // consumes the start.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Activity activity, Class<?> cls, String id) {
        Intent intent = next(activity);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static AlertDialog waitForDialog(String title) {
        // The dialog must be the latest one, still showing, and carry the expected title, so an
        // older dialog with another title does not match.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void clickButton(AlertDialog dialog, int position) {
        // Dialog buttons are found by a tag equal to their position; the tests use position 0 to
        // confirm.
        click(dialog.getWindow().getDecorView().findViewWithTag(position));
    }

    /** The list's current page (private to the screen). */
    private static int page(Activity activity) {
        return CourseTest.<Integer>field(activity, "page");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so the field must be declared
            // there, not inherited.
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static VideoDetailActivity video(String id) {
        return start(VideoDetailActivity.class, new Intent().putExtra("id", id));
    }

    // ---- 1. course lists ----

    @Test
    public void videoListPagesRefreshesAndFiltersByGrade() {
        VideoListActivity activity = start(VideoListActivity.class,
                new Intent().putExtra("title", "同步课程").putExtra("type", "sync"));
        assertEquals("同步课程", text(activity, R.id.txtCaption));
        // Twelve sync courses at ten per page, so page one shows ten.
        waitForCount(activity, R.id.rv_video, 10);
        List<View> grades = rows(list(activity, R.id.rv_grade));
        // Seven grade entries, the first being the entry for all grades.
        assertEquals(7, grades.size());
        assertEquals("全部", ((TextView) grades.get(0).findViewById(R.id.tv_item)).getText().toString());
        // newest first; a type-0 course shows its volume
        assertEquals("上册", rowText(activity, R.id.rv_video, 0, R.id.tv_course));
        assertEquals("2026-11-25更新", rowText(activity, R.id.rv_video, 0, R.id.tv_update));

        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        waitForCount(activity, R.id.rv_video, 12);
        assertTrue(refresh.autoRefresh());
        waitForCount(activity, R.id.rv_video, 10);

        // Grade entry 1 narrows the list to two courses; the first opens with id 15, and the
        // list's type is passed on.
        click(grades.get(1));
        waitForCount(activity, R.id.rv_video, 2);
        clickRow(activity, R.id.rv_video, 0);
        Intent intent = next(activity);
        assertEquals("15", intent.getStringExtra("id"));
        assertEquals("sync", intent.getStringExtra("type"));
    }

    @Test
    public void emptyFirstPageShowsEmptyViewAndEmptyLaterPageStepsBack() {
        loginAs(1, "token-zhang");
        VideoListActivity activity = start(VideoListActivity.class,
                new Intent().putExtra("title", "同步课程").putExtra("type", "sync"));
        waitForCount(activity, R.id.rv_video, 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        waitForCount(activity, R.id.rv_video, 12);
        // page 3 is empty: the page goes back to 2 and no more pages are asked for
        assertTrue(refresh.autoLoadMore());
        // The page counter moves to 3 as soon as the request is sent, before the empty answer
        // comes back.
        assertEquals(3, page(activity));
        waitUntil(() -> page(activity) == 2);
        assertFalse(refresh.autoLoadMore());
        assertEquals(12, count(activity, R.id.rv_video));
        assertFalse(visible(activity, R.id.not_info));

        // Grade entry 6 has no courses in the seeded data, so the empty view shows.
        click(rows(list(activity, R.id.rv_grade)).get(6));
        waitUntil(() -> visible(activity, R.id.not_info));
        assertEquals(0, count(activity, R.id.rv_video));

        // "mine" asks only for the count, and an answer shows the empty view
        VideoListActivity mine = start(VideoListActivity.class,
                new Intent().putExtra("title", "我的课程").putExtra("type", "mine"));
        waitUntil(() -> visible(mine, R.id.not_info));
        // a refresh or a grade lists the bought courses
        assertTrue(((SmartRefreshLayout) mine.findViewById(R.id.refreshLayout)).autoRefresh());
        waitForCount(mine, R.id.rv_video, 1);
        waitUntil(() -> list(mine, R.id.rv_grade).getAdapter() != null);
        click(rows(list(mine, R.id.rv_grade)).get(2));
        waitUntil(() -> visible(mine, R.id.not_info) && count(mine, R.id.rv_video) == 0);
    }

    @Test
    public void courseListsLoadAndRefreshWithoutTheGrades() {
        // With no grades on the server, both list screens must still load their courses.
        server.db.remove("grades");
        Intent sync = new Intent().putExtra("title", "同步课程").putExtra("type", "sync");
        VideoListActivity list = start(VideoListActivity.class, sync);
        waitForCount(list, R.id.rv_video, 10);
        VideoList2Activity activity = start(VideoList2Activity.class, sync);
        waitForCount(activity, R.id.rv_video, 10);
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh());
        // The refresh clears the rows at once, before its answer brings the ten back.
        assertEquals(0, count(activity, R.id.rv_video));
        waitForCount(activity, R.id.rv_video, 10);
    }

    @Test
    public void videoList2HidesGradesForPreviewAndSearches() {
        VideoList2Activity activity = start(VideoList2Activity.class,
                new Intent().putExtra("title", "预习").putExtra("type", "preview"));
        assertEquals(View.GONE, activity.findViewById(R.id.rv_grade).getVisibility());
        waitForCount(activity, R.id.rv_video, 5);
        assertEquals("第7课 拼音", rowText(activity, R.id.rv_video, 0, R.id.tv_course));
        // there is no second page of previews
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore());
        // The page stays at 1 because the second page came back empty.
        waitUntil(() -> page(activity) == 1);
        assertEquals(5, count(activity, R.id.rv_video));

        // An empty search field is refused with a toast before any request is made.
        click(activity, R.id.tv_datermine);
        waitForToast("请输入有效的视频名称");
        type(activity, R.id.et_search, "加法");
        click(activity, R.id.tv_datermine);
        waitForCount(activity, R.id.rv_video, 4);
        assertEquals("第8课 加法", rowText(activity, R.id.rv_video, 0, R.id.tv_course));
        clickRow(activity, R.id.rv_video, 0);
        assertOpens(activity, VideoDetailActivity.class, "8");
    }

    // ---- 2. search ----

    @Test
    public void searchShowsResultsOrNoInfoAndOpensTheVideo() {
        SearchActivity search = start(SearchActivity.class, new Intent());
        click(search, R.id.tv_datermine);
        waitForToast("请输入有效的视频名称");
        // Spaces around the keyword do not make it empty; once the result screen is started, the
        // field is cleared.
        type(search, R.id.et_search, " 字母 ");
        click(search, R.id.tv_datermine);
        Intent intent = next(search);
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("", text(search, R.id.et_search));

        // The result screen is built from the intent the search screen made, so the keyword
        // arrives as it was sent.
        SearchResultActivity result = start(SearchResultActivity.class, intent);
        waitForCount(result, R.id.rv_search_result, 4);
        assertFalse(visible(result, R.id.not_info));
        assertEquals("第6课 字母", rowText(result, R.id.rv_search_result, 0, R.id.tv_course));
        clickRow(result, R.id.rv_search_result, 1);
        assertOpens(result, VideoDetailActivity.class, "12");

        // A keyword with no matches shows the empty view and no rows.
        SearchResultActivity none = start(SearchResultActivity.class, new Intent().putExtra("keyword", "物理"));
        waitUntil(() -> visible(none, R.id.not_info));
        assertEquals(0, count(none, R.id.rv_search_result));
    }

    // ---- 3. filter ----

    @Test
    public void screenReturnsTheChosenCategoryAndGrade() {
        ScreenActivity activity = start(ScreenActivity.class, new Intent());
        waitForCount(activity, R.id.rv_classify, 3);
        assertEquals("精品课程", rowText(activity, R.id.rv_classify, 1, R.id.tv_subject));
        // Choosing category 1 loads its three grades.
        clickRow(activity, R.id.rv_classify, 1);
        waitForCount(activity, R.id.rv_grade, 3);
        assertEquals("五年级", rowText(activity, R.id.rv_grade, 1, R.id.tv_subject));
        clickRow(activity, R.id.rv_grade, 1);
        // a rebind keeps the chosen grade marked
        list(activity, R.id.rv_grade).getAdapter().notifyDataSetChanged();
        assertEquals(ContextCompat.getColor(activity, R.color.rb_selected),
                ((TextView) rows(list(activity, R.id.rv_grade)).get(1).findViewById(R.id.tv_subject)).getCurrentTextColor());
        // Grade 5, no subject and category 2, read back from the result intent.
        assertEquals(List.of("5", "", "2"), screenResult(activity));

        // another category drops the grade chosen under the first
        ScreenActivity again = start(ScreenActivity.class, new Intent());
        waitForCount(again, R.id.rv_classify, 3);
        clickRow(again, R.id.rv_classify, 0);
        waitForCount(again, R.id.rv_grade, 3);
        clickRow(again, R.id.rv_grade, 1);
        // Switching to category 1 after picking a grade under category 0 clears that grade, so
        // only the category is returned.
        clickRow(again, R.id.rv_classify, 1);
        waitUntil(() -> "四年级".equals(rowText(again, R.id.rv_grade, 0, R.id.tv_subject)));
        assertEquals(List.of("", "", "2"), screenResult(again));
    }

    /** Confirms the filter: grade, subject and category as returned. */
    private static List<String> screenResult(ScreenActivity activity) {
        // The filter screen sets RESULT_OK with the three ids and finishes within the click.
        click(activity, R.id.tv_screen);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        return List.of(result.getStringExtra("grade_id"), result.getStringExtra("subject_id"),
                result.getStringExtra("category_id"));
    }

    // ---- 4. video detail ----

    @Test
    public void videoDetailShowsTheVideoAndPlaysTheAdvertFirst() {
        loginAs(1, "token-zhang");
        ActivityController<VideoDetailActivity> controller =
                Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("id", "1")).setup();
        VideoDetailActivity activity = controller.get();
        // User 1 has ordered and collected video 1, so the collect label reads as collected and
        // the order row is hidden.
        waitForText(activity, R.id.tv_title, "第1课 拼音");
        assertEquals("第1课的讲解视频", text(activity, R.id.tv_courseDescription));
        assertEquals("精选", text(activity, R.id.txt_listname));
        assertEquals("王老师", text(activity, R.id.tv_name));
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.rb_grade)).getRating(), 0.01);
        assertEquals("已收藏", text(activity, R.id.tv_collect_add));
        assertTrue(visible(activity, R.id.ll_youOrdered));
        assertFalse(visible(activity, R.id.ll_order));
        // related chapters of the same volume
        waitForCount(activity, R.id.rv_courseSubjects, 4);
        assertEquals("第2单元", rowText(activity, R.id.rv_courseSubjects, 1, R.id.txt_parentname));
        // the advert plays to its end, then the video plays
        waitUntil(() -> playerLog().contains("state completed vid=vid-1"));
        List<String> log = playerLog();
        assertTrue(log.indexOf("state completed vid=vid-advert") < log.indexOf("state playing vid=vid-1"));
        // played with the temporary credentials the server gave, the app holds no key
        AliyunVidSts source = field(activity.findViewById(R.id.videoplayer), "source");
        assertTrue(source.getAcId().startsWith("STS."));
        assertFalse(source.getSecurityToken().isEmpty());
        // opening it recorded a footprint
        assertTrue(server.where("footprints", "user", 1).stream()
                .anyMatch(f -> f.getIntValue("type") == 0 && f.getIntValue("object") == 1));

        click(activity, R.id.rl_teacher);
        Intent intent = next(activity);
        assertEquals(TeacherDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("teacher_id"));
        // back from there: the chapters are loaded again and replace the shown ones
        controller.pause().resume();
        // After a second for any reload answers to arrive, the count is 4 rather than 8, so the
        // reload replaced the chapters instead of adding to them.
        long settled = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > settled);
        waitForCount(activity, R.id.rv_courseSubjects, 4);
    }

    @Test
    public void videoDetailPlaysWhenTheAdvertOrTheDetailIsMissing() {
        loginAs(1, "token-zhang");
        // no detail: the advert plays to its end without it
        video("999");
        waitUntil(() -> playerLog().contains("state completed vid=vid-advert"));

        // the detail came while an advert was awaited; back on the screen there is no advert (and
        // the detail fails to load again): the video plays all the same
        server.db.put("advert", "unreadable");
        ActivityController<VideoDetailActivity> controller =
                Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("id", "1")).setup();
        waitForText(controller.get(), R.id.tv_title, "第1课 拼音");
        // Once the detail has shown, the advert and the footprints are removed, so the resumed
        // screen finds neither.
        server.db.remove("advert");
        server.db.remove("footprints");
        controller.pause().resume();
        waitUntil(() -> playerLog().contains("state playing vid=vid-1"));
    }

    private static List<String> playerLog() {
        List<String> log = new ArrayList<>();
        // Messages the player view logged under its tag, oldest first; tests compare their order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AliyunVodPlayerView")) {
            log.add(item.msg);
        }
        return log;
    }

    @Test
    public void videoDetailWithoutPermissionRefusesPlayingAndBuys() {
        // User 2 has no right to video 3, so playback is refused with a toast and the price row is
        // shown.
        loginAs(2, "token-li");
        VideoDetailActivity activity = video("3");
        waitForToast("您没获得浏览该视频的权限，请购买或升级您的会员级别");
        assertTrue(visible(activity, R.id.ll_sellingPrice));
        assertEquals("售价：19.9 (vip更优惠)", text(activity, R.id.tv_sellingPrice));
        assertFalse(playerLog().contains("state playing vid=vid-3"));

        // a type-0 video: the volume's order, then the payment screen
        click(activity, R.id.ll_order);
        Intent intent = next(activity);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The order is found on the server by the number the payment screen received, and its
        // fields must agree with the intent's extras.
        JSONObject order = server.where("orders", "no", intent.getStringExtra("order_no")).get(0);
        assertEquals(2, order.getIntValue("user"));
        assertEquals(0, order.getIntValue("type"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals(19.9, order.getDoubleValue("total_fee"), 0.001);
        assertEquals("19.9", intent.getStringExtra("total_fee"));
        assertEquals("购买视频：上册", intent.getStringExtra("text"));
        assertEquals(order.getString("create_time"), intent.getStringExtra("create_time"));
        // The detail screen finishes once it hands over to payment.
        assertTrue(activity.isFinishing());

        // another type: upgrade the membership
        VideoDetailActivity subject = video("2");
        waitForText(subject, R.id.tv_title, "第2课 加法");
        click(subject, R.id.ll_order);
        assertEquals(UpgradeActivity.class.getName(), next(subject).getComponent().getClassName());
    }

    @Test
    public void videoDetailCollectsAndCancels() {
        loginAs(2, "token-li");
        VideoDetailActivity activity = video("5");
        waitForText(activity, R.id.tv_collect_add, "收藏");
        click(activity, R.id.ll_collect);
        // Confirming adds the collection; afterwards the server holds exactly one for user 2.
        clickButton(waitForDialog("添加收藏"), 0);
        waitForText(activity, R.id.tv_collect_add, "已收藏");
        assertEquals(1, server.where("collections", "user", 2).size());

        click(activity, R.id.ll_collect);
        clickButton(waitForDialog("取消收藏"), 0);
        waitForText(activity, R.id.tv_collect_add, "收藏");
        assertTrue(server.where("collections", "user", 2).isEmpty());
    }

    @Test
    public void rewardRefusesNoAmountAndCreatesTheRewardOrder() {
        loginAs(1, "token-zhang");
        VideoDetailActivity activity = video("1");
        waitForText(activity, R.id.tv_title, "第1课 拼音");
        // Order count before any reward, so that new orders can be found by index.
        int orders = server.list("orders").size();

        click(activity, R.id.ll_giveAReward);
        // Confirming with no amount chosen or typed creates no order.
        clickButton(waitForDialog("鼓励一下"), 0);
        waitForToast("请选择鼓励金额");
        assertEquals(orders, server.list("orders").size());

        // a preset amount, paid by balance (the default)
        click(activity, R.id.ll_giveAReward);
        AlertDialog dialog = waitForDialog("鼓励一下");
        RecyclerView prices = dialog.findViewById(R.id.rv_prices);
        // Preset entry 2 is the 5.0 amount.
        click(rows(prices).get(2));
        // a rebind keeps the chosen amount marked
        prices.getAdapter().notifyDataSetChanged();
        assertEquals(ContextCompat.getColor(activity, R.color.rb_selected),
                ((TextView) rows(prices).get(2).findViewById(R.id.tv_subject)).getCurrentTextColor());
        clickButton(dialog, 0);
        waitUntil(() -> server.list("orders").size() == orders + 1);
        JSONObject reward = server.list("orders").get(orders);
        assertEquals(4, reward.getIntValue("type"));
        assertEquals(1, reward.getIntValue("user"));
        assertEquals(5.0, reward.getDoubleValue("total_fee"), 0.001);
        assertEquals(1, reward.getJSONObject("detail").getIntValue("teacher"));
        waitForToast("余额支付成功");
        assertEquals(1, reward.getIntValue("status"));
        // Paid from the balance: user 1's 200.0 less 5.0 leaves 195.0, the order turns to status
        // 1, and a reward naming the teacher is stored.
        assertEquals(195.0, server.find("users", 1, "").getDoubleValue("balance"), 0.001);
        List<JSONObject> rewards = server.where("rewards", "user", 1);
        assertEquals("王老师", rewards.get(rewards.size() - 1).getString("teacher_text"));

        // a typed amount goes before the preset
        click(activity, R.id.ll_giveAReward);
        dialog = waitForDialog("鼓励一下");
        ((TextView) dialog.findViewById(R.id.et_else)).setText("8");
        clickButton(dialog, 0);
        waitUntil(() -> server.list("orders").size() == orders + 2);
        // The second reward order totals 8.0, so the typed text decided the amount.
        assertEquals(8.0, server.list("orders").get(orders + 1).getDoubleValue("total_fee"), 0.001);
    }

    @Test
    public void playbackHelperReportsTheNetworkUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        List<String> calls = new ArrayList<>();
        PlaybackHelper helper = new PlaybackHelper(app);
        helper.setListener(new PlaybackHelper.PlaybackHelperListener() {
            @Override
            public void onEnabled() {
                calls.add("enabled");
            }

            @Override
            public void onDisabled() {
                calls.add("disabled");
            }
        });
        helper.start();
        // With no active network info, the receiver reports disabled.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // With a connected Wi-Fi network, the receiver reports enabled.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // After stop the receiver is unregistered, so the third broadcast adds nothing to the
        // calls.
        helper.stop();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(List.of("disabled", "enabled"), calls);
    }

    // ---- 5. teacher ----

    @Test
    public void teacherDetailShowsVideosAndComments() {
        TeacherDetailActivity activity = start(TeacherDetailActivity.class, new Intent().putExtra("teacher_id", "1"));
        waitForText(activity, R.id.tv_teacher_name, "王老师");
        assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.rb_teacher_stars)).getRating(), 0.01);
        assertEquals(9, count(activity, R.id.rv_teacher_videos));
        assertEquals("第21课 阅读", rowText(activity, R.id.rv_teacher_videos, 0, R.id.tv_course));
        assertEquals(2, count(activity, R.id.rv_teacher_comments));
        // The commenter's phone number is shown masked.
        assertEquals("138******02", rowText(activity, R.id.rv_teacher_comments, 0, R.id.tv_teacher_detail_phone));
        assertEquals("讲得很清楚，孩子听懂了",
                rowText(activity, R.id.rv_teacher_comments, 0, R.id.tv_teacher_detail_content));
        clickRow(activity, R.id.rv_teacher_videos, 1);
        assertOpens(activity, VideoDetailActivity.class, "20");
    }

    // ---- 6. early education ----

    @Test
    public void educationListOpensTheArticle() {
        loginAs(1, "token-zhang");
        MineActivity mine = start(MineActivity.class, new Intent());
        click(mine, R.id.ll_morningTeacherEducation);
        assertEquals(EducationActivity.class.getName(), next(mine).getComponent().getClassName());

        EducationActivity activity = start(EducationActivity.class, new Intent());
        waitForCount(activity, R.id.rv_education, 3);
        assertEquals("幼儿数学启蒙", rowText(activity, R.id.rv_education, 1, R.id.tv_subject));
        clickRow(activity, R.id.rv_education, 1);
        Intent intent = next(activity);
        assertEquals(EducationDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen receives the section name and the article title as extras.
        assertEquals("早教知识", intent.getStringExtra("education"));
        assertEquals("幼儿数学启蒙", intent.getStringExtra("title"));

        EducationDetailActivity detail = start(EducationDetailActivity.class, intent);
        assertEquals("早教知识", text(detail, R.id.txtCaption));
        com.tencent.smtt.sdk.WebView web = detail.findViewById(R.id.wv_detail);
        // The article is loaded as HTML data with a base URL, which the shadow of the wrapped
        // WebView records.
        waitUntil(() -> shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf((android.webkit.WebView) web.getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("从生活中的数数游戏开始"));
        // The image tag from the article body is passed on unchanged, including its relative src.
        assertTrue(html.contains("<img height=\"250px\"; width=\"100%\" src=\"media/education.png\">"));
    }

    // ---- 7. collections, footprints, follows, my videos ----

    @Test
    public void myCollectListsVideosAndProducts() {
        loginAs(1, "token-zhang");
        MyCollectActivity activity = start(MyCollectActivity.class, new Intent());
        waitForCount(activity, R.id.rv_collect, 2);
        assertEquals("第2课 加法", rowText(activity, R.id.rv_collect, 0, R.id.tv_collect_mall_name));
        clickRow(activity, R.id.rv_collect, 0);
        assertOpens(activity, VideoDetailActivity.class, "2");

        click(activity, R.id.tv_commodity);
        waitUntil(() -> count(activity, R.id.rv_collect) == 1
                && "识字卡片".equals(rowText(activity, R.id.rv_collect, 0, R.id.tv_collect_mall_name)));
        assertEquals("￥20.0", rowText(activity, R.id.rv_collect, 0, R.id.tv_collect_mall_price));
        clickRow(activity, R.id.rv_collect, 0);
        assertOpens(activity, MallDetailActivity.class, "2");
        tabsAndRefreshKeepToTheTabShown(activity, R.id.rv_collect, "collections");
    }

    /**
     * On the product tab of a video / product list: a tab left before its answer came adds nothing
     * to the tab shown, and a refresh that brings no rows leaves none shown.
     */
    private void tabsAndRefreshKeepToTheTabShown(Activity activity, int listId, String kind) {
        // Both tab clicks happen while the test holds the server object's lock, so the video tab's
        // request is still unanswered when the product tab is chosen again; after settle, only the
        // product row may be counted.
        synchronized (server) {
            click(activity, R.id.tv_video);
            click(activity, R.id.tv_commodity);
        }
        settle();
        assertEquals(1, count(activity, listId));
        // Deleting every row of this kind for user 1 makes the next refresh come back empty.
        for (JSONObject row : server.where(kind, "user", 1)) {
            server.delete(kind, row);
        }
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh());
        waitUntil(() -> visible(activity, R.id.not_info));
        // This counts drawn rows, so a row left on screen from before the refresh would fail it.
        assertEquals(0, shownRows(activity, listId));
    }

    @Test
    public void myFootprintListsWhatWasOpenedNewestFirst() {
        loginAs(1, "token-zhang");
        // Opening video 5 stores a newer footprint, which then leads the list.
        VideoDetailActivity detail = video("5");
        waitForText(detail, R.id.tv_title, "第5课 加法");

        MyFootprintActivity activity = start(MyFootprintActivity.class, new Intent());
        waitForCount(activity, R.id.rv_myFootprint, 2);
        assertEquals("第5课 加法", rowText(activity, R.id.rv_myFootprint, 0, R.id.tv_collect_mall_name));
        assertEquals("第3课 字母", rowText(activity, R.id.rv_myFootprint, 1, R.id.tv_collect_mall_name));
        clickRow(activity, R.id.rv_myFootprint, 1);
        assertOpens(activity, VideoDetailActivity.class, "3");

        click(activity, R.id.tv_commodity);
        waitUntil(() -> count(activity, R.id.rv_myFootprint) == 1
                && "同步练习册".equals(rowText(activity, R.id.rv_myFootprint, 0, R.id.tv_collect_mall_name)));
        clickRow(activity, R.id.rv_myFootprint, 0);
        assertOpens(activity, MallDetailActivity.class, "1");
        tabsAndRefreshKeepToTheTabShown(activity, R.id.rv_myFootprint, "footprints");
    }

    @Test
    public void myInterestCancelsAFollow() {
        loginAs(1, "token-zhang");
        MyInterestActivity activity = start(MyInterestActivity.class, new Intent());
        waitForCount(activity, R.id.rv_order_dynamic, 2);
        assertEquals("刘老师", rowText(activity, R.id.rv_order_dynamic, 0, R.id.tv_interest_name));
        // The cancel button sits inside the row, so it is looked up in the laid-out row view.
        click(rows(list(activity, R.id.rv_order_dynamic)).get(0).findViewById(R.id.tv_interest_cancel));
        clickButton(waitForDialog("取消关注"), 0);
        waitUntil(() -> count(activity, R.id.rv_order_dynamic) == 1
                && "王老师".equals(rowText(activity, R.id.rv_order_dynamic, 0, R.id.tv_interest_name)));
        // One follow is left among the collections of type 2.
        assertEquals(1, server.where("collections", "type", 2).size());

        // while a refresh is on its way the old rows are gone
        synchronized (server) {
            // Inside the lock the refresh cannot be answered yet, so zero drawn rows means the
            // refresh cleared the list at once.
            assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh());
            assertEquals(0, shownRows(activity, R.id.rv_order_dynamic));
        }
        waitForCount(activity, R.id.rv_order_dynamic, 1);
    }

    @Test
    public void myVideoTabsAskForTypes0And3And2() {
        loginAs(1, "token-zhang");
        // the seeded paid question order 4 is answered by video 2
        MyVideoActivity activity = start(MyVideoActivity.class, new Intent());
        waitForCount(activity, R.id.rv_video, 1);
        clickRow(activity, R.id.rv_video, 0);
        assertOpens(activity, VideoDetailActivity.class, "1");

        // This tab lists one video, id 2, and hides the empty view.
        click(activity, R.id.tv_peiExcellent);
        waitUntil(() -> count(activity, R.id.rv_video) == 1 && !visible(activity, R.id.not_info));
        clickRow(activity, R.id.rv_video, 0);
        assertOpens(activity, VideoDetailActivity.class, "2");

        click(activity, R.id.tv_interactive);
        // The third tab has nothing for user 1.
        waitUntil(() -> visible(activity, R.id.not_info));
        assertEquals(0, count(activity, R.id.rv_video));

        // a tab left before its answer came adds nothing to the tab shown, and the rows of the
        // tab left are gone at once
        click(activity, R.id.tv_peiExcellent);
        waitForCount(activity, R.id.rv_video, 1);
        // Laying out first makes sure the tab's row is drawn before the tabs change.
        rows(list(activity, R.id.rv_video));
        synchronized (server) {
            click(activity, R.id.tv_playback);
            click(activity, R.id.tv_interactive);
            assertEquals(0, shownRows(activity, R.id.rv_video));
        }
        settle();
        // After the held answers arrive the list is still empty, so the first tab's late answer
        // was dropped.
        assertEquals(0, count(activity, R.id.rv_video));
    }
}
