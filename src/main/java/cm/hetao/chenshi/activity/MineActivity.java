/*
 * Shows the signed-in user's profile summary and routes taps on its entries to other screens. Each
 * onResume reloads the profile and queries the unread message count; the two requests share
 * spinKit and may answer in either order. The profile reply fills the name, avatar, counts,
 * balance and membership texts, and the count reply switches the message icon. A failed or empty
 * profile reply leaves the views as they were, while the icon falls back to its first image. Only
 * the education and settings entries use navigateTo directly; every other tap goes through
 * navigateIfLoggedIn.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.MessageUnreadCountInfo;
import cm.hetao.chenshi.entity.UserInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.githang.statusbar.StatusBarCompat;
import com.github.ybq.android.spinkit.SpinKitView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的界面
 */
@ContentView(R.layout.activity_mine)
public class MineActivity extends BaseActivity {
    @ViewInject(R.id.rl_upgradeVip)
    private RelativeLayout rlUpgradeVip; //升级VIP
    @ViewInject(R.id.tv_user)
    private TextView tvUser; //用户名称
    @ViewInject(R.id.tv_vip)
    private TextView tvVip; //vip等级
    @ViewInject(R.id.tv_number_attention)
    private TextView tvAttentionCount; //关注数量
    @ViewInject(R.id.tv_number_collect)
    private TextView tvCollectCount; //收藏数量
    @ViewInject(R.id.tv_number_soFar)
    private TextView tvBalance; //余额
    @ViewInject(R.id.tv_expirationTime)
    private TextView tvExpirationTime; //vip到期时间
    @ViewInject(R.id.sv_mine)
    private ScrollView scrollView; //滚动视图
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;
    @ViewInject(R.id.iv_headImg)
    private ImageView headImage;
    @ViewInject(R.id.iv_message)
    private ImageView messageIcon;

    @Override
    protected void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.text_red));
        // 设置背景
        rlUpgradeVip.setBackgroundDrawable(createRoundedDrawable(R.color.translucent_white_25, 15));
        OverScrollDecoratorHelper.setUpOverScroll(scrollView); //滚动反弹视图效果
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here MODE_MAIN is set in onCreate, while the other screens shown set MODE_BACK in
        // initViews.
        setMode(MODE_MAIN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first start, so counts and balance
        // reflect changes made on screens opened from here.
        loadUserInfo();

        // 查询未读消息
        String url = MyApplication.buildUserUrl(ApiPaths.unreadCountUrl);
        // A new callback is made for each resume, so its unreadInfo starts null for every query.
        HttpHelper.getInstance().request(url, null, spinKit, new UnreadCountCallback());
    }

    private void loadUserInfo() {
        String url = MyApplication.buildUserUrl(ApiPaths.USER_INFO);
        // On a null result or a parse exception the handler returns early, so the earlier texts
        // stay on screen.
        HttpHelper.getInstance().request(url, null, spinKit, new HttpHelper.ResponseCallback() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                UserInfo userInfo = null;

                try {
                    userInfo = parseResponse(response, UserInfo.class);
                    if (userInfo == null) {
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    showMessage(ex.toString());
                    AppLog.error(ex.toString());
                    return;
                }
                // The icon value is appended straight to apiBaseUrl, so it is used as a path under
                // the API base.
                String headImageUrl = MyApplication.apiBaseUrl + userInfo.getMember().getIcon();
                HttpHelper.getInstance().loadImage(headImageUrl, headImage);
                tvUser.setText(userInfo.getName() == null ? "" : userInfo.getName());
                // Numbers are turned into strings with "" + first, since TextView.setText(int)
                // would treat the value as a string resource id.
                tvAttentionCount.setText("" + userInfo.getTeacher_collected_count());
                // The collect count is the sum of collected videos and products, e.g. 3 videos and
                // 2 products show "5".
                tvCollectCount.setText("" + (userInfo.getVideo_collected_count() + userInfo.getProduct_collected_count()));
                tvBalance.setText("" + userInfo.getBalance());
                tvVip.setText("" + userInfo.getMember().getLevel_text());
                // The expiry date is shown followed by the suffix "到期".
                tvExpirationTime.setText(userInfo.getMember().getVip_expire_date() + "到期");
            }
        });
    }

    @Event(value = {
            R.id.rl_upgradeVip,
            R.id.iv_headImg,
            R.id.tv_expirationTime,
            R.id.iv_message,
            R.id.ll_myVideos,
            R.id.ll_myOrder,
            R.id.ll_morningTeacherEducation,
            R.id.ll_myFootprint,
            R.id.ll_iPlayToAdmire,
            R.id.ll_myPromotion,
            R.id.tv_user,
            R.id.ll_topUp,
            R.id.ll_number_attention,
            R.id.ll_number_collect,
            R.id.ll_number_soFar,
            R.id.ll_shippingAddress,
            R.id.ll_systemSettings})
    private void onClick(View v) {
        com.skydoves.elasticviews.ElasticAction.doAction(v, 400, 0.85f, 0.85f);
        switch (v.getId()) {
            case R.id.rl_upgradeVip: //升级VIP
                navigateIfLoggedIn(UpgradeActivity.class);
                break;
            case R.id.ll_number_attention: //关注
                navigateIfLoggedIn(MyInterestActivity.class);
                break;
            case R.id.ll_shippingAddress: //收获地址
                navigateIfLoggedIn(ShippingAddressActivity.class);
                break;
            case R.id.ll_morningTeacherEducation: //早教知识
                navigateTo(EducationActivity.class);
                break;
            case R.id.ll_myVideos: //我的视频
                navigateIfLoggedIn(MyVideoActivity.class);
                break;
            case R.id.ll_myOrder: //我的订单
                navigateIfLoggedIn(OrderDynamicActivity.class);
                break;
            case R.id.ll_myPromotion: //我的推广
                navigateIfLoggedIn(MyPromotionActivity.class);
                break;
            case R.id.ll_myFootprint: //我的足迹
                navigateIfLoggedIn(MyFootprintActivity.class);
                break;
            case R.id.ll_iPlayToAdmire: //我玩你欣赏
                navigateIfLoggedIn(GiveARewardActivity.class);
                break;
            case R.id.ll_number_collect: //收藏
                navigateIfLoggedIn(MyCollectActivity.class);
                break;
            case R.id.ll_systemSettings: //系统设置
                navigateTo(SetActivity.class);
                break;
            // Taps on the expiry text, the avatar and the user name all open the same info screen.
            case R.id.tv_expirationTime: //跳转我的信息
            case R.id.iv_headImg:
            case R.id.tv_user:
                navigateIfLoggedIn(MyInfoActivity.class);
                break;
            case R.id.iv_message: //消息
                navigateIfLoggedIn(MessageActivity.class);
                break;
            case R.id.ll_number_soFar: //余额
                navigateIfLoggedIn(BalanceActivity.class);
                break;
            case R.id.ll_topUp: //充值中心
                navigateIfLoggedIn(RechargeActivity.class);
                break;
        }
    }

    /**
     * Chooses the message icon from the unread count of one query.
     */
    private class UnreadCountCallback implements HttpHelper.ResponseCallback {
        private MessageUnreadCountInfo unreadInfo = null;

        @Override
        public void onResponse(String response) {
            try {
                unreadInfo = parseResponse(response, MessageUnreadCountInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                showMessage(ex.toString());
                AppLog.error(ex.toString());
            }

            // A failed parse and a zero count both give the first icon; any other count, e.g. 1,
            // gives the second.
            if (unreadInfo == null || unreadInfo.getCount() == 0) {
                messageIcon.setImageResource(R.drawable.ico_an_xinxi_bai_def);
            } else {
                messageIcon.setImageResource(R.drawable.ico_an_xinxi_bai);
            }
        }
    }
}
