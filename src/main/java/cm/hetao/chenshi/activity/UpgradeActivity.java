/*
 * Shows the membership levels as cards and turns a click on a buyable card into a VIP order.
 * initViews requests the level list, and UpgradeInfoCallback builds one card per level into
 * vipList. A card click copies that level's id, price and a date range into fields, and the pay
 * button reads them back. The order is posted, and OrderCallback hands the order number and the
 * saved title and fee to PayActivity. The click must come after the list has loaded, because the
 * card position is used to index upgradeInfos.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.UpgradeVipAdapter;
import cm.hetao.chenshi.entity.OrderInfo;
import cm.hetao.chenshi.entity.UpgradeVipItem;
import cm.hetao.chenshi.entity.UpgradeInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_upgrade)
public class UpgradeActivity extends BaseActivity {
    @ViewInject(R.id.rv_vip)
    private RecyclerView vipRecycler;
    @ViewInject(R.id.tv_payment)
    private TextView paymentView;
    @ViewInject(R.id.tv_cost)
    private TextView costView;
    @ViewInject(R.id.tv_periodOfValidity)
    private TextView validityView;
    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;

    UpgradeVipAdapter vipAdapter;
    /**
     * Holds the parsed levels. vipList is built from it one item per entry in the same order, so a
     * card position indexes both lists.
     */
    List<UpgradeInfo> upgradeInfos = null;
    private List<UpgradeVipItem> vipList = new ArrayList<>();
    /**
     * beginDate, endDate, vipLevelId and totalFee stay empty or zero until a buyable card is
     * clicked. onClick treats any of them still unset as no selection.
     */
    private String beginDate ="";
    private String endDate = "";
    private int vipLevelId = 0;
    private double totalFee = 0;

    /**
     * Built in onVipClick from the final endDate and passed to the pay page as its text.
     */
    private String payTitle = "";

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("VIP升级/购买VIP");

        // The answer fills the cards in UpgradeInfoCallback. setupVipList runs right after the
        // request is sent, so vipAdapter already exists when the callback calls
        // notifyDataSetChanged.
        String reqLevels = String.format(ApiPaths.OPTION_LIST_FORMAT, "memberlevel");
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(reqLevels), null, loadingView, new UpgradeInfoCallback());
        setupVipList();
    }

    private void setupVipList() {
        setupRecyclerView(vipRecycler, 2);

        vipAdapter = new UpgradeVipAdapter(vipList, this);
        vipRecycler.setAdapter(vipAdapter);

        vipAdapter.setListener(new UpgradeVipAdapter.OnVipClickListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onVipClick(int position) {
                // upgradeInfos is null until the level list has been parsed.
                UpgradeInfo item = upgradeInfos.get(position);
                // A non-buyable card changes nothing, so any earlier selection stays in the
                // fields.
                if (item.isBuyable()){
                    costView.setVisibility(View.VISIBLE);
                    validityView.setVisibility(View.VISIBLE);
                    validityView.setText("有效期："+MyApplication.getUserInfo().getMember().getVip_expire_date());
                    String costHtml = "<font color='#333333'>费用："+"</font>"+"<font color='#e62129'>"+"￥"+item.getBuy_price()
                                    + "元   " + item.getName()+"/1年"+"</font>";
                    costView.setText(Html.fromHtml(costHtml));
                    String paymentstr = "确认去付款("+item.getName()+":"+item.getBuy_price()+"元/年)";
                    paymentView.setText(paymentstr);
                    //价格赋值
                    totalFee = item.getBuy_price();
                    //vipLevelId赋值
                    vipLevelId = item.getId();
                    //根据后端返回的击值与数值进行对比，判断是购买还是升级
                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    beginDate = dateFormat.format(new Date());
                    // 当前时间加365天的毫秒数，转年月日
                    endDate = dateFormat.format(new Date(date.getTime()+1000L*60*60*24*(365)));

                    String actionText="购买";
                    // A buy price below the full fee means an upgrade, which keeps the member's
                    // current expiry date. For example, buy_price 200 with fee 500 gives the 升级到
                    // action and the old expiry as endDate.
                    if (item.getBuy_price()< item.getFee()){
                        endDate = MyApplication.getUserInfo().getMember().getVip_expire_date();
                        actionText="升级到";
                    }
                    // If the member has no expiry date, the upgrade falls back to the one-year end
                    // date.
                    if ("".equals(endDate)){
                        endDate = dateFormat.format(new Date(date.getTime()+1000L*60*60*24*(365)));
                    }

                    payTitle = actionText+item.getName()+"有效期到："+endDate;
                }
            }
        });
    }

    @Event(R.id.tv_payment)
    private void onClick(View view){
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        switch (view.getId()){
            case R.id.tv_payment:
                // All four values must be set. Zero stands for "not chosen" for both the level id
                // and the fee.
                if ("".equals(endDate) || "".equals(beginDate)
                        || vipLevelId==0
                        || totalFee == 0
                        ) {
                    // 显示提示信息
                    showMessage("未选择VIP会员类型");
                }else {
                    // The order body uses the keys level, begin_date, end_date and total_fee,
                    // taken from the last buyable card clicked.
                    HashMap<String, Object> postData = new HashMap<>();
                    postData.put("level", vipLevelId);
                    postData.put("begin_date", beginDate);
                    postData.put("end_date", endDate);
                    postData.put("total_fee", totalFee);

                    HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.VIP_ORDER), postData, loadingView, new OrderCallback());
                }
                break;
        }
    }

    /**
     * 处理订单数据的回调
     */
    private class OrderCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String res) {
            OrderInfo order;
            try {
                // A parse failure is shown, and no page opens.
                order = parseResponse(res, OrderInfo.class);
            } catch (Exception ex) {
                showMessage(ex.toString());
                AppLog.error(ex.toString());
                return;
            }

            // A parsed but null order is reported as a failed order, and no page opens.
            if (order != null) {
                // 跳转到支付页面
                Intent intent = new Intent();
                //给intent设置属性
                intent.putExtra("text", payTitle);
                // The fee is sent as a string, for example 200.0 becomes "200.0".
                intent.putExtra("total_fee",String.valueOf(totalFee));
                intent.putExtra("order_no",order.getOrder_no());
                intent.putExtra("create_time",order.getCreate_time());

                navigateTo(intent,PayActivity.class);

            } else {
                showMessage("下单失败，请联系技术人员");
            }
        }
    }

    /**
     * 用来处理查询数据回调的操作
     */
    private class UpgradeInfoCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String res) {
            // The raw response is logged through the error channel.
            AppLog.error(res);
            try {
                String data = parseDataString(res);
                // If parsing fails, upgradeInfos keeps its earlier value (null at first), and the
                // list below is not rebuilt.
                upgradeInfos = JSON.parseArray(data, UpgradeInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                BaseActivity.showMessage(ex.toString());
                AppLog.error(ex.toString());
            }

            // There are three card backgrounds, used in turn.
            int cardBackgrounds[] = new int[]{
                    R.drawable.bg_vip_1,R.drawable.bg_vip_2,R.drawable.bg_vip_3
            };

            int i = 0;
            if (upgradeInfos != null) {
                vipList.clear();
                for (UpgradeInfo item :upgradeInfos){
                    // The index wraps after 2, so five levels get backgrounds 1, 2, 3, 1, 2.
                    if (i>2) i = 0;
                    String priceText = "预约授课("+item.getTeach_value()+"元/课时)"+"   名师答疑("+item.getAsk_value()+"元/课时)";
                    // Rates are divided by 10.0 for display, so a store rate of 85 is shown as
                    // 8.5.
                    String discountText="商城("+item.getStore_discount_rate()/10.0+"折)"+"   课程回放("+item.getReplay_discount_rate()/10.0+"折"+")";
                    vipList.add(new UpgradeVipItem(cardBackgrounds[i], item.getName(), item.getRights_text(), priceText, discountText,
                             item.getFee()+"元/年",item.isBuyable()));
                    i++;
                }
                // vipList is cleared and refilled in place, because the adapter was built on this
                // same list object.
                vipAdapter.notifyDataSetChanged();
            }
        }
    }
}
