/*
 * Tests the message list, the news tab with its detail page, and the rewards list by driving real
 * activities against the fake `server` that `AppTestBase` provides. Each test logs in, seeds or
 * edits server rows, starts an activity, waits for the list to fill, and then checks rows, started
 * intents or server state. Paging checks rely on pages of ten rows. The row, row-count and
 * next-intent helpers come from `OrderTest`, so both classes read lists the same way.
 */
package cm.hetao.chenshi;

import static cm.hetao.chenshi.OrderTest.next;
import static cm.hetao.chenshi.OrderTest.row;
import static cm.hetao.chenshi.OrderTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cm.hetao.chenshi.activity.GiveARewardActivity;
import cm.hetao.chenshi.activity.MessageActivity;
import cm.hetao.chenshi.activity.NewsDetailActivity;
import cm.hetao.chenshi.activity.OrderDetailActivity;
import cm.hetao.chenshi.activity.TeacherDetailActivity;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** Messages and news, the news detail, the user's rewards. */
public class MessageTest extends AppTestBase {

    /**
     * Counts user 1's unread messages straight from the server table rather than from the screen,
     * so it sees the effect of a tap even before any list reloads; a message without a "read"
     * field counts as unread.
     */
    private int unread() {
        int count = 0;
        for (JSONObject message : server.where("messages", "user", 1)) {
            count += message.getBooleanValue("read") ? 0 : 1;
        }
        return count;
    }

    @Test
    public void messagesPageAndTapMarksReadAndOpensOrder() {
        loginAs(1, "token-zhang");
        // Ten extra messages plus the seeded ones make the list span two pages.
        for (int i = 0; i < 10; i++) {
            server.insert("messages", JSONObject.parseObject(
                    "{\"user\":1,\"order_id\":2,\"content\":\"消息" + i + "\",\"create_time\":\"2026-12-10 10:00:00\",\"read\":false}"));
        }
        MessageActivity activity = start(MessageActivity.class, new Intent());
        waitUntil(() -> rows(activity, R.id.rv_message) == 10);
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore());
        // The second page adds the three seeded messages: 10 + 3 = 13 rows.
        waitUntil(() -> rows(activity, R.id.rv_message) == 13);
        // Thirteen messages but only twelve unread, so one seeded message was already read.
        assertEquals(12, unread());

        // the oldest message, of order 1
        click(row(activity, R.id.rv_message, 12));
        // Row 12 is the last and oldest message, and the opened order id comes from that message's
        // order_id.
        assertEquals(1, next(activity, OrderDetailActivity.class).getIntExtra("id", 0));
        // The read mark reaches the server after the tap, so the count is polled rather than
        // asserted at once.
        waitUntil(() -> unread() == 11);
        assertTrue(server.find("messages", 1, "").getBooleanValue("read"));

        // a page that can't be read adds nothing, not the page before again
        server.find("messages", 1, "").put("order_id", "?");
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoRefresh());
        waitUntil(() -> rows(activity, R.id.rv_message) == 10);
        View busy = activity.findViewById(R.id.spin_kit);
        assertTrue(refresh.autoLoadMore());
        // The spinner going away is what marks the failed request as done, because the row count
        // is expected to stay at 10 and so cannot be waited on.
        waitUntil(() -> busy.getVisibility() == View.GONE);
        assertEquals(10, rows(activity, R.id.rv_message));
    }

    @Test
    public void newsTabOpensNewsDetail() {
        loginAs(1, "token-zhang");
        MessageActivity activity = start(MessageActivity.class, new Intent());
        // With no inserted messages, the message tab shows just the three seeded rows.
        waitUntil(() -> rows(activity, R.id.rv_message) == 3);
        click(activity, R.id.tv_information);
        waitUntil(() -> rows(activity, R.id.rv_message) == 3);
        assertEquals("亲子阅读推荐", ((TextView) row(activity, R.id.rv_message, 0)
                .findViewById(R.id.tv_course)).getText().toString());
        click(row(activity, R.id.rv_message, 0));
        Intent intent = next(activity, NewsDetailActivity.class);
        assertEquals(3, intent.getIntExtra("id", 0));

        // The intent captured from the tap starts the detail, so the detail runs with exactly the
        // extras the list supplied.
        NewsDetailActivity detail = start(NewsDetailActivity.class, intent);
        waitForText(detail, R.id.tv_newsdeyail_title, "亲子阅读推荐");
        assertEquals("2026-11-13 08:00:00", text(detail, R.id.tv_newsdetail_date));
        WebView web = findWebView(detail.findViewById(R.id.wv_newsdetail_content));
        // The body is checked through the HTML passed to the last `loadDataWithBaseURL` call that
        // the Robolectric shadow recorded.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("这是资讯正文"));
    }

    /** The platform WebView that the X5 WebView falls back to. */
    private static WebView findWebView(View view) {
        // Searches depth-first: a `WebView` is returned as itself, any other leaf yields null, and
        // a group returns the first match among its children in index order.
        if (view instanceof WebView || !(view instanceof ViewGroup)) {
            return view instanceof WebView ? (WebView) view : null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            WebView found = findWebView(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Ten inserted rewards plus two seeded ones give 10 rows on the first page and 12 after
     * loading more.
     */
    @Test
    public void rewardsPageAndOpenTheTeacher() {
        loginAs(1, "token-zhang");
        for (int i = 0; i < 10; i++) {
            server.insert("rewards", JSONObject.parseObject("{\"user\":1,\"video\":\"3\",\"video_text\":\"第3课\","
                    + "\"teacher\":\"3\",\"teacher_text\":\"赵老师\",\"total_fee\":2.0,\"pay_mode_text\":\"余额\",\"create_time\":\"t\"}"));
        }
        GiveARewardActivity activity = start(GiveARewardActivity.class, new Intent());
        waitUntil(() -> rows(activity, R.id.rv_Give_areward) == 10);
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore());
        waitUntil(() -> rows(activity, R.id.rv_Give_areward) == 12);
        // Every inserted reward names teacher "3", so the last row, with teacher "1", must be a
        // seeded reward.
        click(row(activity, R.id.rv_Give_areward, 11));
        assertEquals("1", next(activity, TeacherDetailActivity.class).getStringExtra("teacher_id"));
    }
}
