/*
 * Shows one order fetched from the server using the "id" intent extra, and fetches it again each
 * time the screen resumes. initViews prepares the scroll view and the commodity list. onResume
 * then calls loadOrderDetail, which hides the detail layout and sends a GET request whose body
 * goes to OrderDetailCallback. The callback parses the body into an OrderDynamicInfo and reveals
 * the layout. It then uses the order type (0, 1, 2, 3 or 5) to decide which sections to hide and
 * fill, and ends with the payment fields that every type shares. Widget fields are bound through
 * xUtils ViewInject annotations against the activity_order_detail layout.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.OrderLinesAdapter;
import cm.hetao.chenshi.adapter.OrderVirtualRemarkAdapter;
import cm.hetao.chenshi.entity.LinesInfo;
import cm.hetao.chenshi.entity.OrderDynamicInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;
import cm.hetao.chenshi.util.ToastUtil;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity {
    /**
     * Root of the detail content: hidden before each request and made visible again only after a
     * response parses into a non-null order.
     */
    @ViewInject(R.id.ll_order_detail)
    private LinearLayout detailLayout;
    @ViewInject(R.id.rl_order_detail_shippingAddress)
    private RelativeLayout shippingAddressLayout;
    @ViewInject(R.id.tv_order_detail_shippingAddress_consignee)
    private TextView consigneeText;
    @ViewInject(R.id.tv_order_detail_shippingAddress_phone)
    private TextView phoneText;
    @ViewInject(R.id.tv_order_detail_shippingAddress_address)
    private TextView addressText;

    /**
     * Lists every line of a type 5 order; the other types hide it.
     */
    @ViewInject(R.id.rv_order_detail_commodity)
    private RecyclerView commodityList;
    @ViewInject(R.id.fl_order_detail_commodity)
    private FrameLayout commodityContainer;

    /**
     * Single summary row (picture, name, time, price, quantity) filled by order types 0 and 1.
     */
    @ViewInject(R.id.iv_order_lines_pic)
    private ImageView linesPic;
    @ViewInject(R.id.tv_order_lines_name)
    private TextView linesName;
    @ViewInject(R.id.tv_order_lines_time)
    private TextView linesTime;
    @ViewInject(R.id.tv_order_lines_price)
    private TextView linesPrice;
    @ViewInject(R.id.fl_order_lines_original_price)
    private FrameLayout originalPriceContainer;
    @ViewInject(R.id.tv_order_lines_count)
    private TextView linesCount;

    /**
     * Question section filled by types 2 and 3; types 0, 1 and 5 hide it.
     */
    @ViewInject(R.id.ll_order_detail_question)
    private LinearLayout questionLayout;
    @ViewInject(R.id.tv_order_detail_question_subject)
    private TextView questionSubject;
    @ViewInject(R.id.tv_order_detail_question_cost)
    private TextView questionCost;
    @ViewInject(R.id.tv_order_detail_question_description)
    private TextView questionDescription;
    @ViewInject(R.id.iv_order_detail_question_pic)
    private ImageView questionPic;
    @ViewInject(R.id.sv_view)
    private ScrollView scrollView;

    @ViewInject(R.id.ll_order_detail_message)
    private LinearLayout messageLayout;
    @ViewInject(R.id.tv_order_detail_message_content)
    private TextView messageContent;

    /**
     * Section listing the downloadable (virtual) lines of a type 5 order.
     */
    @ViewInject(R.id.ll_order_detail_virtual)
    private LinearLayout virtualLayout;
    @ViewInject(R.id.rv_order_detail_virtual_content)
    private RecyclerView virtualList;

    /**
     * Courier name and tracking number for type 5 orders that contain physical goods.
     */
    @ViewInject(R.id.ll_order_detail_entity)
    private LinearLayout entityLayout;
    @ViewInject(R.id.tv_order_detail_entity_name)
    private TextView entityName;
    @ViewInject(R.id.tv_order_detail_entity_number)
    private TextView entityNumber;

    /**
     * Teacher and answer-time section, filled by types 2 and 3 and hidden by the others.
     */
    @ViewInject(R.id.ll_order_detail_info)
    private LinearLayout infoLayout;
    @ViewInject(R.id.tv_order_detail_info_ppt)
    private TextView infoPpt;
    @ViewInject(R.id.tv_order_detail_info_time)
    private TextView infoTime;
    @ViewInject(R.id.tv_order_detail_info_download)
    private TextView infoDownload;

    /**
     * Payment fields, filled for every order that parses, whatever its type.
     */
    @ViewInject(R.id.tv_order_detail_pay_dtime)
    private TextView payDtime;
    @ViewInject(R.id.tv_order_detail_pay_state)
    private TextView payState;
    @ViewInject(R.id.tv_order_detail_pay_come)
    private TextView payCome;
    @ViewInject(R.id.tv_order_detail_pay_discountCoupon)
    private TextView payDiscountCoupon;
    @ViewInject(R.id.tv_order_detail_pay_cost)
    private TextView payCost;
    @ViewInject(R.id.tv_order_detail_pay_time)
    private TextView payTime;
    /**
     * Only type 3 makes this button visible and gives it a click handler.
     */
    @ViewInject(R.id.tv_order_detail_comment)
    private TextView commentButton;
    /**
     * Handed to HttpHelper together with the detail request.
     */
    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;

    /**
     * Replaced on every load by the intent extra; it keeps 0 when the extra is absent, because no
     * request is made then.
     */
    private int orderId = 0; // 从上个activity传递进来的订单id

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        // Without nested scrolling, the list moves with the outer ScrollView instead of scrolling
        // on its own inside it.
        commodityList.setNestedScrollingEnabled(false);
        setupRecyclerView(commodityList);
    }

    /**
     * Loading here rather than once at creation means returning from another screen, such as the
     * comment screen, fetches fresh values for the comment checks.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // The request needs the order id; without the extra only a toast is shown and the layout
        // is left as it is.
        if (getIntent().hasExtra("id")) {
            // Hidden so that nothing is shown until the callback has data to fill it with.
            detailLayout.setVisibility(View.GONE);
            orderId = getIntent().getIntExtra("id", 0);
            // The numeric id is formatted into the ORDER_DETAIL pattern, and the result goes
            // through MyApplication.buildUserUrl before the request.
            String url = String.format(ApiPaths.ORDER_DETAIL, orderId);
            HttpHelper.getInstance().get(MyApplication.buildUserUrl(url), null, loadingView,
                    new OrderDetailCallback());
        } else {
            ToastUtil.showToast("程序异常，请联系网站客服人员");
        }
    }

    /**
     * Non-static so it can reach the activity's views; each load creates a new instance, so an
     * order parsed by an earlier request is never reused.
     */
    private class OrderDetailCallback implements HttpHelper.ResponseCallback {
        private OrderDynamicInfo orderInfo = null;

        @Override
        public void onResponse(String data) {
            try {
                // If parsing throws, the error is shown and logged, and orderInfo stays null,
                // which skips all view updates below.
                orderInfo = parseResponse(data, OrderDynamicInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }
            if (orderInfo != null) {
                detailLayout.setVisibility(View.VISIBLE);
                // Type 0: the summary row shows the order's type text, its total and a fixed
                // quantity; every other section is hidden.
                if (orderInfo.getType() == 0) {
                    setCaption("订单号：" + orderInfo.getNo());
                    shippingAddressLayout.setVisibility(View.GONE);
                    commodityList.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.GONE);
                    // The detail image is a path joined onto siteHost; the same placeholder
                    // drawable is passed for both fallback arguments of loadImage.
                    String lines_pic = MyApplication.siteHost + orderInfo.getDetail().getImage();
                    HttpHelper.getInstance().loadImage(linesPic, lines_pic, R.drawable.general_mingshi_no,
                            R.drawable.general_mingshi_no);
                    linesName.setText(orderInfo.getType_text());
                    linesTime.setVisibility(View.GONE);
                    linesPrice.setText("¥" + orderInfo.getTotal_fee());
                    originalPriceContainer.setVisibility(View.GONE);
                    linesCount.setText("X1");

                    messageLayout.setVisibility(View.GONE);
                    virtualLayout.setVisibility(View.GONE);
                    entityLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                } else if (orderInfo.getType() == 1) { // VIP升级订单
                    setCaption("订单号：" + orderInfo.getNo());
                    shippingAddressLayout.setVisibility(View.GONE);
                    commodityList.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.GONE);
                    if ("VIP1".equals(orderInfo.getDetail().getLevel_text())) {
                        linesPic.setImageResource(R.drawable.dingdan_vip1);

                    } else if ("VIP2".equals(orderInfo.getDetail().getLevel_text())) {
                        linesPic.setImageResource(R.drawable.dingdan_vip2);

                    } else if ("VIP3".equals(orderInfo.getDetail().getLevel_text())) {
                        linesPic.setImageResource(R.drawable.dingdan_vip3);

                    }
                    linesName.setText(orderInfo.getType_text());
                    // Unlike type 0, the time row stays visible and shows the end date of the VIP
                    // period.
                    linesTime.setText("有效期：" + orderInfo.getDetail().getEnd_date());
                    linesPrice.setText("¥" + orderInfo.getTotal_fee());
                    originalPriceContainer.setVisibility(View.GONE);
                    linesCount.setText("X1");

                    messageLayout.setVisibility(View.GONE);
                    virtualLayout.setVisibility(View.GONE);
                    entityLayout.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                } else if (orderInfo.getType() == 2) {
                    setCaption(orderInfo.getType_text());
                    shippingAddressLayout.setVisibility(View.GONE);
                    commodityList.setVisibility(View.GONE);
                    commodityContainer.setVisibility(View.GONE);
                    questionSubject.setText(orderInfo.getDetail().getSubject_text());
                    questionCost.setText("" + orderInfo.getTotal_fee());
                    questionDescription.setText(orderInfo.getDetail().getDescription());
                    String video_thumb = orderInfo.getDetail().getVideo_thumb();
                    // This thumbnail URL is used as given, without the siteHost prefix; a null
                    // value hides the picture instead.
                    if (video_thumb != null) {
                        HttpHelper.getInstance().loadImage(questionPic, video_thumb, R.drawable.general_mingshi_no,
                                R.drawable.general_mingshi_no);
                    } else {
                        questionPic.setVisibility(View.GONE);
                    }

                    messageLayout.setVisibility(View.GONE);
                    virtualLayout.setVisibility(View.GONE);
                    entityLayout.setVisibility(View.GONE);
                    // The info layout stays visible here, so the teacher and answer time are shown
                    // below the question.
                    infoPpt.setText("老师：" + orderInfo.getDetail().getTeacher_text());
                    infoTime.setText("解答时间：" + orderInfo.getDetail().getAnswer_time());
                } else if (orderInfo.getType() == 3) {
                    setCaption(orderInfo.getType_text());
                    shippingAddressLayout.setVisibility(View.GONE);
                    commodityList.setVisibility(View.GONE);
                    commodityContainer.setVisibility(View.GONE);
                    questionSubject.setText(orderInfo.getDetail().getSubject_text());
                    questionCost.setText("" + orderInfo.getTotal_fee());
                    questionDescription.setText(orderInfo.getDetail().getDescription());
                    if (orderInfo.getDetail().getVideo() != null) {
                        String video_thumb = orderInfo.getDetail().getVideo().getThumb();
                        if (video_thumb != null) {
                            HttpHelper.getInstance().loadImage(questionPic, video_thumb, R.drawable.general_mingshi_no,
                                    R.drawable.general_mingshi_no);
                        } else {
                            questionPic.setVisibility(View.GONE);
                        }
                        infoDownload.setVisibility(View.VISIBLE);
                        // The handler reads orderInfo when tapped, and the video id is turned into
                        // a String before it becomes the extra.
                        infoDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.putExtra("id", orderInfo.getDetail().getVideo().getId() + "");
                                navigateTo(intent, VideoDetailActivity.class);
                            }
                        });
                    } else {
                        questionPic.setVisibility(View.GONE);
                        infoDownload.setVisibility(View.GONE);
                    }


                    messageLayout.setVisibility(View.GONE);
                    virtualLayout.setVisibility(View.GONE);
                    entityLayout.setVisibility(View.GONE);
                    infoPpt.setText("老师：" + orderInfo.getDetail().getTeacher_text());
                    infoTime.setText("解答时间：" + orderInfo.getDetail().getAnswer_time());

                    commentButton.setVisibility(View.VISIBLE);
                    commentButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The elastic press animation (400 ms, scaled to 0.85) plays before
                            // the checks, so every tap animates, even ones that are refused.
                            ElasticAction.doAction(v, 400, 0.85f, 0.85f);
                            // An empty or null pay mode is treated as unpaid, and the comment
                            // screen is not opened.
                            if (TextUtils.isEmpty(orderInfo.getPay_mode())) {
                                Toast.makeText(context, "付款后才能评价！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Any non-zero star value counts as already rated; exactly 0 means no
                            // rating yet.
                            if (orderInfo.getDetail().getComment_stars() != 0f) {
                                Toast.makeText(context, "您已评价过了！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent = new Intent();
                            // The comment screen gets the order id and the teacher taken from the
                            // detail.
                            intent.putExtra("order_id", orderInfo.getId());
                            intent.putExtra("teacher_id", orderInfo.getDetail().getTeacher());
                            navigateTo(intent, QuestioningCommentActivity.class);
                        }
                    });
                } else if (orderInfo.getType() == 5) { // 普通商品
                    setCaption("订单号：" + orderInfo.getNo());

                    List<LinesInfo> lines = orderInfo.getDetail().getLines();
                    final List<LinesInfo> virtualLines = new ArrayList<>();
                    // Only the virtual lines are collected here; the full list, virtual lines
                    // included, still goes to the commodity adapter below.
                    for (LinesInfo linesInfo : lines) {
                        if (linesInfo.isProduct_is_virtual()) {
                            virtualLines.add(linesInfo);
                        }
                    }
                    // 实物信息集合和虚拟信息集合长度相等的话，就说明只存在虚拟物品
                    if (lines.size() != virtualLines.size()) { // 订单中有实物
                        consigneeText.setText("收货人" + orderInfo.getDetail().getConsignee());
                        phoneText.setText(orderInfo.getDetail().getMobile());
                        addressText.setText("收货地址：" + orderInfo.getDetail().getAddress());
                        // An order with only physical goods has nothing to download, so the
                        // virtual section is hidden.
                        if (virtualLines.size() == 0) { // 虚拟物品的集合长度为0也要隐藏虚拟物品控件
                            virtualLayout.setVisibility(View.GONE);
                        }
                    } else { // 订单中只有虚拟
                        shippingAddressLayout.setVisibility(View.GONE);
                        entityLayout.setVisibility(View.GONE);
                    }
                    commodityContainer.setVisibility(View.GONE);
                    questionLayout.setVisibility(View.GONE);

                    // 全部商品信息
                    commodityList.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                    // The layout manager set here replaces any that setupRecyclerView may have set
                    // on this list.
                    commodityList.setAdapter(new OrderLinesAdapter(lines, OrderDetailActivity.this));

                    messageContent.setText(orderInfo.getNotes());
                    // 虚拟物品信息
                    virtualList.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                    OrderVirtualRemarkAdapter orderVirtualRemarkAdapter = new OrderVirtualRemarkAdapter(virtualLines, OrderDetailActivity.this);
                    virtualList.setAdapter(orderVirtualRemarkAdapter);

                    // Positions index virtualLines, the same list given to the adapter. A tap
                    // joins baseUrl with the line's file path and opens it through ACTION_VIEW,
                    // for example in a browser.
                    orderVirtualRemarkAdapter.setListener(new OrderVirtualRemarkAdapter.OrderVirtualRemarkItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Uri uri = Uri.parse(MyApplication.baseUrl +
                                    virtualLines.get(position).getFile());
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }
                    });
                    entityName.setText(orderInfo.getDetail().getExpress_company());
                    entityNumber.setText("物流单号" + orderInfo.getDetail().getExpress_no());
                    // When the tracking number is empty, the label is replaced by that empty
                    // value, so no prefix text is left on its own.
                    if (TextUtils.isEmpty(orderInfo.getDetail().getExpress_no())) {
                        entityNumber.setText(orderInfo.getDetail().getExpress_no());
                    }
                    infoLayout.setVisibility(View.GONE);
                }
                // Runs for any type that parsed, including types not listed above; for those, only
                // these payment fields are filled, and every section keeps its layout visibility.
                payDtime.setText(orderInfo.getCreate_time());
                payState.setText(orderInfo.getStatus_text());
                payCome.setText(orderInfo.getPay_mode_text());
                payDiscountCoupon.setText(orderInfo.getNo());
                // Like the question cost, the total is shown without a currency prefix.
                payCost.setText("" + orderInfo.getTotal_fee());
                payTime.setText(orderInfo.getPay_time());
            }
        }
    }
}
