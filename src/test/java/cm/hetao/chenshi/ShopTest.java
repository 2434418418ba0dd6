/*
 * Drives the shop screens through Robolectric against the shared fake server and checks both what
 * each screen shows and what lands in the server's "trolley", "orders", "footprints" and
 * "addresses" lists. Small helpers find list rows, read the resource a drawable was inflated from,
 * and take the next started intent, so each test can chain screens: the intent one activity
 * started is handed to start() to open the next. Tests that log in use user 1, whose trolley holds
 * three lines (products 1, 2 and 3) and whose address list holds two entries. Tests read server
 * lists by position, so they rely on the order in which records were stored.
 */
package cm.hetao.chenshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cm.hetao.chenshi.activity.LoginActivity;
import cm.hetao.chenshi.activity.MallDetailActivity;
import cm.hetao.chenshi.activity.OrdersForGoodsActivity;
import cm.hetao.chenshi.activity.PayActivity;
import cm.hetao.chenshi.activity.ShippingAddressActivity;
import cm.hetao.chenshi.activity.ShoppingTrolleyActivity;
import cm.hetao.chenshi.entity.TrolleyInfo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Product detail, trolley, the goods order and shipping addresses. */
public class ShopTest extends AppTestBase {

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The row view at a position, once the list shows it. */
    private static View row(Activity activity, int listId, int position) {
        // findViewHolderForAdapterPosition returns null until the list has bound and laid out that
        // position, so the lookup waits for it and then reads it a second time.
        RecyclerView rv = list(activity, listId);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * getCreatedFromResId gives the drawable resource the image was inflated from; the flag picks
     * the background (used for the check-all box) over the src image (used for row checks and the
     * edit icon).
     */
    private static int drawableOf(ImageView view, boolean background) {
        return shadowOf(background ? view.getBackground() : view.getDrawable()).getCreatedFromResId();
    }

    /** The next screen this one started. */
    private static Intent started(Activity activity, Class<?> cls) {
        // Peeking does not consume the intent; getNextStartedActivity does, so a later call on the
        // same activity sees only intents started after this one. The class check fails the test
        // when a different screen was started.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void clickDialogButton(int position) {
        // findViewWithTag compares with equals, so the position is boxed to an Integer and matched
        // against the button carrying that tag in the latest dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getWindow().getDecorView().findViewWithTag(position));
    }

    private List<JSONObject> trolley(int user) {
        return server.where("trolley", "user", user);
    }

    private JSONObject lastOrder() {
        // The newest order is the last one stored; this throws if the server holds no orders.
        List<JSONObject> orders = server.list("orders");
        return orders.get(orders.size() - 1);
    }

    private ShoppingTrolleyActivity openTrolley() {
        ShoppingTrolleyActivity activity = start(ShoppingTrolleyActivity.class, new Intent());
        // Three is the number of lines user 1's trolley starts with, so the screen is only
        // returned once every line is loaded.
        waitUntil(() -> list(activity, R.id.rv_trolley).getAdapter().getItemCount() == 3);
        return activity;
    }

    @Test
    public void productDetailShowsProductRecordsFootprintAndBuys() {
        loginAs(1, "token-zhang");
        MallDetailActivity activity = start(MallDetailActivity.class, new Intent().putExtra("id", "2"));
        waitForText(activity, R.id.tv_mall_name, "识字卡片");
        assertEquals("¥15.5", text(activity, R.id.tv_mall_price));
        assertEquals("指导价：¥20.0", text(activity, R.id.tv_mall_original_price));
        // The logged-out test sees two footprints before any visit, so the record at index 2 is
        // the one this visit added: type 1 with the product id as its object.
        JSONObject footprint = server.list("footprints").get(2);
        assertEquals(1, footprint.getIntValue("type"));
        assertEquals(2, footprint.getIntValue("object"));

        click(activity, R.id.tv_mall_buy);
        Intent order = started(activity, OrdersForGoodsActivity.class);
        assertEquals("detail", order.getStringExtra("type"));
        assertEquals("2", order.getStringExtra("order_id"));
    }

    @Test
    public void productDetailLoggedOutKeepsNoFootprintAndBuyNeedsLogin() {
        // No loginAs here, so the footprint count must stay at the two already stored, and Buy
        // leads to the login screen instead of the order screen.
        MallDetailActivity activity = start(MallDetailActivity.class, new Intent().putExtra("id", "1"));
        waitForText(activity, R.id.tv_mall_name, "同步练习册");
        assertEquals(2, server.list("footprints").size());
        click(activity, R.id.tv_mall_buy);
        started(activity, LoginActivity.class);
        // Id 99 has no product, so the screen only shows a toast.
        start(MallDetailActivity.class, new Intent().putExtra("id", "99"));
        waitForToast("没有这个商品");
    }

    @Test
    public void trolleySelectionTotalsAndCheckout() {
        loginAs(1, "token-zhang");
        // before the trolley answers there is nothing to check out or remove
        synchronized (server) {
            ShoppingTrolleyActivity early = start(ShoppingTrolleyActivity.class, new Intent());
            click(early, R.id.tv_closeAnAccount);
            assertEquals("未选择商品,无法结算", ShadowToast.getTextOfLatestToast());
            // The first click switches the trolley into edit mode and the second tries to delete;
            // with nothing selected both checkout and delete answer with a toast.
            click(early, R.id.imgMore);
            click(early, R.id.imgMore);
            assertEquals("未选择任何商品,无法删除", ShadowToast.getTextOfLatestToast());
        }
        // a trolley that can't be read has nothing to select
        trolley(1).get(0).put("quantily", "?");
        ShoppingTrolleyActivity unread = start(ShoppingTrolleyActivity.class, new Intent());
        waitUntil(() -> unread.findViewById(R.id.not_info).getVisibility() == View.VISIBLE);
        click(unread, R.id.rl_select);

        // Restoring the quantities makes the rows 2, 1 and 3 items at 25.0, 15.5 and 9.9.
        trolley(1).get(0).put("quantily", 2);
        trolley(1).get(2).put("quantily", 3);
        ShoppingTrolleyActivity activity = openTrolley();
        View first = row(activity, R.id.rv_trolley, 0);
        assertEquals("同步练习册", text(activity, R.id.tv_trolley_name));
        assertEquals("X2", ((android.widget.TextView) first.findViewById(R.id.tv_trolley_count)).getText().toString());

        click(activity, R.id.tv_closeAnAccount);
        waitForToast("未选择商品,无法结算");

        // Selecting row 0 alone gives 25.0 × 2 = 50.00 over 2 items; a selected row shows
        // ico_choose_def.
        click(first);
        assertEquals("￥50.00", text(activity, R.id.tv_price));
        assertEquals("结算(2)", text(activity, R.id.tv_closeAnAccount));
        assertEquals(R.drawable.ico_choose_def,
                drawableOf(row(activity, R.id.rv_trolley, 0).findViewById(R.id.iv_trolley_check), false));

        // Select all from a partial selection selects every line: 50.00 + 15.50 + 29.70 = 95.20
        // over 2 + 1 + 3 = 6 items. A second click clears all, back to 0.00, and the check-all box
        // shows ico_choose again.
        click(activity, R.id.rl_select);
        assertEquals("￥95.20", text(activity, R.id.tv_price));
        assertEquals("结算(6)", text(activity, R.id.tv_closeAnAccount));
        assertEquals(R.drawable.ico_choose_def, drawableOf(activity.findViewById(R.id.iv_checkAll), true));
        click(activity, R.id.rl_select);
        assertEquals("￥0.00", text(activity, R.id.tv_price));
        assertEquals(R.drawable.ico_choose, drawableOf(activity.findViewById(R.id.iv_checkAll), true));

        // Only row 2 (product 3, three items) is selected, so the serialized list passed to the
        // order screen holds one line.
        click(row(activity, R.id.rv_trolley, 2));
        click(activity, R.id.tv_closeAnAccount);
        Intent order = started(activity, OrdersForGoodsActivity.class);
        assertEquals("list", order.getStringExtra("type"));
        @SuppressWarnings("unchecked")
        List<TrolleyInfo> lines = (List<TrolleyInfo>) order.getSerializableExtra("list");
        assertEquals(1, lines.size());
        assertEquals(3, lines.get(0).getProduct());
        // 9.9 × 3 is 29.7, not 29.700000000000003
        assertEquals("¥29.7", text(start(OrdersForGoodsActivity.class, order), R.id.tv_order_total_price));
    }

    @Test
    public void trolleyEditRemovesSelectedAndClearEmpties() {
        loginAs(1, "token-zhang");
        ShoppingTrolleyActivity activity = openTrolley();
        ImageView edit = activity.findViewById(R.id.imgMore);
        // In edit mode the icon becomes the delete image; the first click opens no dialog, and a
        // second click with nothing selected is refused.
        click(edit);
        assertEquals(R.drawable.ico_an_delete, drawableOf(edit, false));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(edit);
        waitForToast("未选择任何商品,无法删除");

        // Deleting rows 1 and 2 after confirming with dialog button 0 leaves only product 1 on the
        // server and in the list, drops the trolley back to normal mode and clears the total.
        click(row(activity, R.id.rv_trolley, 1));
        click(row(activity, R.id.rv_trolley, 2));
        click(edit);
        clickDialogButton(0);
        waitForToast("删除成功");
        waitUntil(() -> list(activity, R.id.rv_trolley).getAdapter().getItemCount() == 1);
        assertEquals(1, trolley(1).size());
        assertEquals(1, trolley(1).get(0).getIntValue("product"));
        assertEquals(R.drawable.ico_an_edit, drawableOf(edit, false));
        assertEquals("￥0.00", text(activity, R.id.tv_price));

        // The remaining line has 2 items, so select all shows 2 before the clear-all click empties
        // both the list and the server.
        click(activity, R.id.rl_select);
        assertEquals("结算(2)", text(activity, R.id.tv_closeAnAccount));
        click(activity, R.id.iv_clearAll);
        waitUntil(() -> list(activity, R.id.rv_trolley).getAdapter().getItemCount() == 0);
        // the totals are those of the emptied trolley
        assertEquals("￥0.00", text(activity, R.id.tv_price));
        assertEquals("结算(0)", text(activity, R.id.tv_closeAnAccount));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_info).getVisibility());
        assertTrue(trolley(1).isEmpty());
    }

    @Test
    public void orderFromTrolleyCreatesUnpaidOrderAndOpensPay() {
        loginAs(1, "token-zhang");
        ShoppingTrolleyActivity trolley = openTrolley();
        // Rows 0 and 1 are 2 × 25.0 + 1 × 15.5 = 65.5 over 3 items, which the order screen and the
        // pay intent repeat.
        click(row(trolley, R.id.rv_trolley, 0));
        click(row(trolley, R.id.rv_trolley, 1));
        click(trolley, R.id.tv_closeAnAccount);
        // The intent the trolley started is replayed to open the order screen, which then loads
        // user 1's first address as consignee.
        OrdersForGoodsActivity activity = start(OrdersForGoodsActivity.class, started(trolley, OrdersForGoodsActivity.class));
        assertEquals("共3件，总金额", text(activity, R.id.tv_order_count));
        assertEquals("¥65.5", text(activity, R.id.tv_order_total_price));
        assertEquals(2, list(activity, R.id.rv_commodity).getAdapter().getItemCount());
        waitForText(activity, R.id.tv_consignee, "收货人：张三");
        assertEquals("北京市海淀区中关村大街1号", text(activity, R.id.tv_shippingAddress));

        type(activity, R.id.et_leaveAMessage, "周末送");
        click(activity, R.id.tv_submit);
        Intent pay = started(activity, PayActivity.class);
        // The pay screen gets the new order's number and creation time; the order is stored as
        // type 5, status 0, and its detail keeps the typed message, the address's mobile and one
        // line per product with its quantity and unit price.
        JSONObject order = lastOrder();
        assertEquals(order.getString("no"), pay.getStringExtra("order_no"));
        assertEquals(order.getString("create_time"), pay.getStringExtra("create_time"));
        assertEquals("65.5", pay.getStringExtra("total_fee"));
        assertEquals("购物车商品", pay.getStringExtra("text"));
        assertEquals(5, order.getIntValue("type"));
        assertEquals(0, order.getIntValue("status"));
        assertEquals(65.5, order.getDoubleValue("total_fee"), 0.001);
        JSONObject detail = order.getJSONObject("detail");
        assertEquals("周末送", detail.getString("message"));
        assertEquals("13800000001", detail.getString("mobile"));
        JSONObject line = detail.getJSONArray("lines").getJSONObject(0);
        assertEquals("同步练习册", line.getString("product_text"));
        assertEquals(2, line.getIntValue("quantily"));
        assertEquals(25.0, line.getDoubleValue("price"), 0.001);
        // the ordered lines left the trolley
        assertEquals(1, trolley(1).size());
        assertEquals(3, trolley(1).get(0).getIntValue("product"));
    }

    @Test
    public void orderFromDetailWithPickedAddress() {
        loginAs(1, "token-zhang");
        // The controller is kept so the screen can later be paused and resumed, which makes it
        // reload its address.
        ActivityController<OrdersForGoodsActivity> controller = Robolectric.buildActivity(OrdersForGoodsActivity.class,
                new Intent().putExtra("type", "detail").putExtra("order_id", "1")).setup();
        OrdersForGoodsActivity activity = controller.get();
        waitForText(activity, R.id.tv_order_total_price, "¥25.0");
        assertEquals("共1件，总金额", text(activity, R.id.tv_order_count));
        waitForText(activity, R.id.tv_consignee, "收货人：张三");

        // Opened with type "orders", the address list works as a picker: tapping a row finishes it
        // with RESULT_OK, and that result intent is fed back to the order screen by hand.
        click(activity, R.id.rl_shippingAddress);
        Intent pick = started(activity, ShippingAddressActivity.class);
        assertEquals("orders", pick.getStringExtra("type"));
        ShippingAddressActivity picker = start(ShippingAddressActivity.class, pick);
        click(row(picker, R.id.rv_address, 1));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitForText(activity, R.id.tv_consignee, "收货人：张三父亲");

        // A detail order describes itself with the product name, stores the picked address, and
        // holds one line.
        click(activity, R.id.tv_submit);
        Intent pay = started(activity, PayActivity.class);
        assertEquals("商城购买:同步练习册", pay.getStringExtra("text"));
        JSONObject detail = lastOrder().getJSONObject("detail");
        assertEquals("上海市浦东新区世纪大道2号", detail.getString("address"));
        assertEquals(1, detail.getJSONArray("lines").size());
        // product 1 ×2 stays in the trolley: it was not ordered from there
        assertEquals(3, trolley(1).size());

        // back on the screen with the picked address deleted meanwhile: the first is taken
        server.delete("addresses", server.where("addresses", "user", 1).get(1));
        controller.pause().resume();
        waitForText(activity, R.id.tv_consignee, "收货人：张三");
    }

    @Test
    public void orderWithoutAddressIsRefused() {
        // User 2 has no address, so submitting shows the no-address hint and stores no order.
        loginAs(2, "token-li");
        OrdersForGoodsActivity activity = start(OrdersForGoodsActivity.class,
                new Intent().putExtra("type", "detail").putExtra("order_id", "1"));
        waitForText(activity, R.id.tv_order_total_price, "¥25.0");
        int orders = server.list("orders").size();
        click(activity, R.id.tv_submit);
        waitForToast("请选择您的收货地址");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_not_shippingAddress).getVisibility());
        assertEquals(orders, server.list("orders").size());
    }

    @Test
    public void shippingAddressAddEditDelete() {
        loginAs(1, "token-zhang");
        ShippingAddressActivity activity = start(ShippingAddressActivity.class, new Intent());
        RecyclerView rv = list(activity, R.id.rv_address);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);

        // Saving needs the name, the mobile and the address; with only the name it toasts and
        // keeps the form open. A full save adds a third record and hides the form.
        click(activity, R.id.btnAdd);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_address_form).getVisibility());
        type(activity, R.id.et_address_name, "王五");
        click(activity, R.id.tv_address_save);
        waitForToast("请填写收货人、电话和地址");
        type(activity, R.id.et_address_mobile, "13900000003");
        type(activity, R.id.et_address_detail, "广州市天河区3号");
        click(activity, R.id.tv_address_save);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_address_form).getVisibility());
        assertEquals("王五", server.where("addresses", "user", 1).get(2).getString("name"));

        // Editing row 0 fills the form with that record; saving changes address 1 in place, so the
        // count stays 3.
        click(row(activity, R.id.rv_address, 0).findViewById(R.id.tv_compile));
        assertEquals("张三", text(activity, R.id.et_address_name));
        type(activity, R.id.et_address_detail, "北京市朝阳区1号");
        click(activity, R.id.tv_address_save);
        waitUntil(() -> "北京市朝阳区1号".equals(server.find("addresses", 1, "").getString("address")));
        assertEquals(3, server.where("addresses", "user", 1).size());

        // not kept while tapping in the plain mode
        click(row(activity, R.id.rv_address, 0));
        assertTrue(!activity.isFinishing());
        // Deleting row 1 after confirming removes record id 2 from the server and the list.
        click(row(activity, R.id.rv_address, 1).findViewById(R.id.tv_delete));
        clickDialogButton(0);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, server.where("addresses", "user", 1).size());
        assertTrue(server.where("addresses", "id", 2).isEmpty());
    }
}
