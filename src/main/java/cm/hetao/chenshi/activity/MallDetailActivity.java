/*
 * Product detail screen: initViews formats the product id from the intent into the detail path,
 * loads it with user parameters and shows the first image, the name, the discount price and the
 * guide price. The id is kept in a field because the buy handler runs later and forwards it to
 * OrdersForGoodsActivity with type "detail" through navigateIfLoggedIn.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.MallDetailInfo;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情：图片、名称、折扣价和指导价，立即购买
 */
@ContentView(R.layout.activity_mall_detail)
public class MallDetailActivity extends BaseActivity {
    @ViewInject(R.id.iv_mall_image)
    private ImageView imageView;
    @ViewInject(R.id.tv_mall_name)
    private TextView nameText;
    @ViewInject(R.id.tv_mall_price)
    private TextView priceText;
    @ViewInject(R.id.tv_mall_original_price)
    private TextView originalPriceText;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    /**
     * Set in initViews before any click can happen, and reused as the order_id extra.
     */
    private String productId;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("商品详情");
        productId = getIntent().getStringExtra("id");
        String url = String.format(ApiPaths.PRODUCT_DETAIL, productId);
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(url), null, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                MallDetailInfo product = parseResponse(response, MallDetailInfo.class);
                if (product == null) {
                    return;
                }
                // Only the first image is shown; a missing or empty list leaves the image view
                // untouched.
                if (product.getImages() != null && !product.getImages().isEmpty()) {
                    // siteHost holds the same value as apiBaseUrl (setServerAddress sets both), so
                    // the image path is read relative to the server root.
                    HttpHelper.getInstance().loadImage(MyApplication.siteHost + product.getImages().get(0), imageView);
                }
                nameText.setText(product.getName());
                priceText.setText("¥" + product.getDiscount_price());
                originalPriceText.setText("指导价：¥" + product.getGuide_price());
            }
        });
    }

    @Event(R.id.tv_mall_buy)
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        Intent intent = new Intent();
        intent.putExtra("type", "detail");
        // The product id travels under the order_id key, paired with type "detail".
        intent.putExtra("order_id", productId);
        navigateIfLoggedIn(intent, OrdersForGoodsActivity.class);
    }
}
