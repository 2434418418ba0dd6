/*
 * Builds an order confirmation screen for either one product or the selected items of a shopping
 * cart, lets the user pick a shipping address, and posts the order before opening the payment
 * screen. The intent's "type" extra chooses the source: "detail" fetches one product by its
 * "order_id" extra, while "list" takes the cart items passed in the "list" extra. Either path
 * fills orderLines and totalPrice, which the submit click posts together with consignee, mobile
 * and address. Those three come from ShippingAddressCallback, which runs on every onResume and
 * after the address picker returns, and picks the entry at addressIndex. A successful submit opens
 * PayActivity with title, total, order number and creation time.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.MallDetailAdapter;
import cm.hetao.chenshi.adapter.TrolleyAdapter;
import cm.hetao.chenshi.entity.MallDetailInfo;
import cm.hetao.chenshi.entity.OrderInfo;
import cm.hetao.chenshi.entity.ShippingAddressInfo;
import cm.hetao.chenshi.entity.OrderLine;
import cm.hetao.chenshi.entity.TrolleyInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_orders_for_goods)
public class OrdersForGoodsActivity extends BaseActivity {

    /**
     * Request code for the address picker; onActivityResult itself branches only on the result
     * code.
     */
    private final static Integer REQUEST_ADDRESS = 1;

    @ViewInject(R.id.sv_orders_for_goods)
    private ScrollView scrollView;

    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit; //请求服务器加载动画

    private String orderType = ""; // list 表示从购物车提交过来的，detail 表示从商品详情过来的
    /**
     * On the detail path it is set from the single product's price; on the list path it is summed
     * from the selected cart lines. It is sent as total_fee on submit and passed on to the pay
     * screen.
     */
    private Double totalPrice = 0.0;  //总计金额 ,元
    /**
     * One entry per product being ordered, serialised into the "lines" parameter on submit.
     */
    private List<OrderLine> orderLines = new ArrayList<>();

    @ViewInject(R.id.rv_commodity)
    private RecyclerView commodityList;  //商品列表
    private List<MallDetailInfo> productDetails = new ArrayList<>(); //商品详情

    @ViewInject(R.id.tv_consignee)
    private TextView consigneeView;  //收货人

    @ViewInject(R.id.tv_phone)
    private TextView phoneView; //电话

    @ViewInject(R.id.tv_shippingAddress)
    private TextView shippingAddressView; //收货地址

    @ViewInject(R.id.tv_not_shippingAddress)
    private TextView noAddressView; //没找到地址提示

    /**
     * Position of the chosen address in the server's list, set from the picker's "position_id"
     * result; it starts at the first address.
     */
    private Integer addressIndex = 0; //地址索引
    /**
     * Together with mobile and address, filled by ShippingAddressCallback from the chosen address
     * and posted unchanged on submit; all three stay empty until an address list arrives.
     */
    private String consignee = "";
    private String mobile = "";
    private String address = "";

    @ViewInject(R.id.et_leaveAMessage)
    private TextView messageInput; //留言

    @ViewInject(R.id.tv_order_total_price)
    private TextView totalPriceView; //共计金额

    @ViewInject(R.id.tv_order_count)
    private TextView countView;

    /**
     * Label passed as "text" to the pay screen; the cart path keeps this default, and the detail
     * path replaces it with the product name.
     */
    private String title = "购物车商品";

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("商品订单");

        OverScrollDecoratorHelper.setUpOverScroll(scrollView); //添加回弹效果
        //判断是否有数据传递
        if(getIntent().hasExtra("type")) {
            orderType = getIntent().getStringExtra("type");
            // Only "detail" and "list" are handled. Any other value, or "detail" without an
            // "order_id" extra, leaves orderLines empty and totalPrice at 0.0.
            switch (orderType) {
                case "detail"://单个商品
                    if(getIntent().hasExtra("order_id")) { //获取商品id
                        String productId = getIntent().getStringExtra("order_id");
                        // PRODUCT_DETAIL is a format string that takes the product id.
                        String productUrl = String.format(ApiPaths.PRODUCT_DETAIL, productId); //获取指定id商品信息
                        //请求服务器，获取商品信息
                        HttpHelper.getInstance().get(MyApplication.buildUserUrl(productUrl), null, spinKit, new ProductDetailCallback());
                    }
                    break;
                case "list":// 购物车商品
                    trolleyList = (List<TrolleyInfo>) getIntent().getSerializableExtra("list");
                    showTrolleyItems(); // 显示从购物车中提交过来的商品
                    break;

            }
        }

        setupRecyclerView(commodityList);// 商品列表不能随着滚动条滚动
        commodityList.setNestedScrollingEnabled(false);
    }

    List<TrolleyInfo> trolleyList = null;
    /**
     * The adapter shows every cart item, but only items whose getSelect() is true count toward the
     * quantity, the total and orderLines. For example, selected lines of 9.9 × 3 and 5.0 × 1 give
     * totalPrice 34.7 and the text 共4件，总金额. A null or empty list sets no adapter and leaves both
     * texts as laid out.
     */
    private void showTrolleyItems() {

        if(trolleyList != null && trolleyList.size() > 0) {
            TrolleyAdapter trolleyAdapter = new TrolleyAdapter(trolleyList, this, "order"); //购物车适配器
            commodityList.setAdapter(trolleyAdapter); //显示购物车
            int quantity = 0;
            for (TrolleyInfo info : trolleyList) {
                if(info.getSelect()) {
                    // Adds onto the current totalPrice, which starts at 0.0, in decimal so that
                    // 9.9 × 3 is 29.7 exactly.
                    double subtotal = BigDecimal.valueOf(info.getDiscount_price()).multiply(BigDecimal.valueOf(info.getQuantily())).doubleValue();
                    totalPrice = BigDecimal.valueOf(totalPrice).add(BigDecimal.valueOf(subtotal)).doubleValue(); //合计价格
                    quantity += info.getQuantily();
                    orderLines.add(new OrderLine(info.getProduct(), info.getDiscount_price(), info.getQuantily(), subtotal)); //购物车封装对象
                }
            }

            countView.setText("共" + quantity + "件，总金额");
            totalPriceView.setText("¥" + totalPrice);
        }
    }


    @Override
    protected void onResume() {
        //加载用户地址信息
        super.onResume();
        // Runs on every resume, so the address shown reflects the server's current list. After the
        // picker returns, onActivityResult sends the same request, and both answers apply the same
        // addressIndex.
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.SHIPPING_ADDRESS_LIST), null, spinKit, new ShippingAddressCallback());
    }

    @Event({R.id.rl_shippingAddress, R.id.tv_submit})
    private void onClick(View view) {
        // Plays the elastic press animation on the tapped view before the click is acted on.
        com.skydoves.elasticviews.ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        switch (view.getId()) {
            case R.id.rl_shippingAddress:
                Intent intent = new Intent(this, ShippingAddressActivity.class);
                intent.putExtra("type", "orders");
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            case R.id.tv_submit:
                //订单提交
                String message = messageInput.getText().toString().trim();
                // Submitting is blocked only while the no-address hint shows, which
                // ShippingAddressCallback sets when the address list comes back empty or
                // unreadable.
                if(noAddressView.getVisibility() == View.VISIBLE) {
                    showMessage("请选择您的收货地址");
                } else {
                    Map<String, Object> parameters = new HashMap<>();
                    parameters.put("consignee", consignee); //收货人
                    parameters.put("mobile", mobile); //收货人电话
                    parameters.put("address", address); //收货人地址
                    // Sent as the string form of the Double; for example, 34.7 becomes "34.7".
                    parameters.put("total_fee", String.valueOf(totalPrice)); //总金额
                    parameters.put("message", message); //留言

                    // orderLines is serialised with fastjson, then reparsed into an org.json
                    // JSONArray, so "lines" is posted as a nested array rather than a string. If
                    // reparsing throws, lines stays null and is still put.
                    String linesJson = JSON.toJSONString(orderLines); //商品信息
                    JSONArray lines = null;
                    try {
                        lines = new JSONArray(linesJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppLog.error(e.toString());
                    }
                    parameters.put("lines", lines);

                    HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.ORDER_SUBMIT), parameters, spinKit, new OrderSubmitCallback()); //发布订单
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { //选择地址页面回调
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // The picker returns only the chosen position, defaulting to 0. The address itself
                // is read again from the server list rather than taken from the result.
                addressIndex = data.getIntExtra("position_id", 0);
                //更新展示用户地址信息
                HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.SHIPPING_ADDRESS_LIST), null, spinKit, new ShippingAddressCallback());
                break;
        }
    }

    private class ShippingAddressCallback implements HttpHelper.ResponseCallback {
        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(String responseString) {
            // Stays null when parsing throws, and the check below treats that like an empty list.
            List<ShippingAddressInfo> shippingAddressList = null;
            try {
                String json = parseDataString(responseString);
                shippingAddressList = JSON.parseArray(json, ShippingAddressInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }

            if (shippingAddressList != null && shippingAddressList.size() > 0) {
                noAddressView.setVisibility(View.GONE);
                // The address is picked by position. A list that became shorter (addresses
                // deleted in the picker) falls back to the first address.
                if (addressIndex >= shippingAddressList.size()) {
                    addressIndex = 0;
                }
                ShippingAddressInfo shippingAddressInfo = shippingAddressList.get(addressIndex); //选中的地址
                consignee = shippingAddressInfo.getName();
                mobile = shippingAddressInfo.getMobile();
                address = shippingAddressInfo.getAddress();
                consigneeView.setText("收货人：" + consignee); //设置收货人
                phoneView.setText(mobile); //设置收货人电话
                shippingAddressView.setText(address); //设置地址
            } else {
                noAddressView.setVisibility(View.VISIBLE);
            }
        }
    }

    //请求服务器，返回商品的信息
    private class ProductDetailCallback implements HttpHelper.ResponseCallback {
        /**
         * Kept on the callback instance; each product request creates a new callback.
         */
        MallDetailInfo product = null;
        @Override
        public void onResponse(String responseString) {
            try {
                product = parseResponse(responseString, MallDetailInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }

            if(product != null) {
                // Detail orders always carry one unit, so the line's subtotal equals the discount
                // price.
                orderLines.add(new OrderLine(product.getId(), product.getDiscount_price(), 1, product.getDiscount_price() * 1d));
                // Assigned rather than added, since this path orders a single product.
                totalPrice = product.getDiscount_price();  //商品价格
                productDetails.add(product); //添加商品

                title = "商城购买:" + product.getName();
                countView.setText("共" + productDetails.size() + "件，总金额");
                double price = 0;
                // Sums the prices in productDetails for display; with the single product added
                // here, the sum equals totalPrice.
                for(int i = 0; i < productDetails.size(); i++)
                    price += productDetails.get(i).getDiscount_price();
                totalPriceView.setText("¥" + price); //设置合计

                MallDetailAdapter mallDetailAdapter = new MallDetailAdapter(productDetails, OrdersForGoodsActivity.this); //商品信息适配器
                commodityList.setAdapter(mallDetailAdapter); //显示商品
                // The row click handler does nothing.
                mallDetailAdapter.setListener(new MallDetailAdapter.MallDetailItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                    }
                });
            } else {
                showMessage("未获取到商品信息,请退出重试");
            }
        }
    }

     //订单提交回调
    private class OrderSubmitCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String responseString) {
            OrderInfo orderInfo = null;
            try{
                orderInfo = parseResponse(responseString, OrderInfo.class);
            } catch (Exception e) {
                // A parse failure is shown, and the payment screen does not open.
                showMessage(e.toString());
                AppLog.error(e.toString());
                return;
            }

            // The parsed order supplies only order_no and create_time; the label and total sent to
            // the pay screen come from this screen's own state.
            if(orderInfo != null) {
                Intent intent = new Intent();
                intent.putExtra("text", title);
                intent.putExtra("total_fee", String.valueOf(totalPrice));
                intent.putExtra("order_no", orderInfo.getOrder_no());
                intent.putExtra("create_time", orderInfo.getCreate_time());
                navigateIfLoggedIn(intent, PayActivity.class);
            } else {
                showMessage("下单失败，请联系技术人员");
            }
        }
    }
}
