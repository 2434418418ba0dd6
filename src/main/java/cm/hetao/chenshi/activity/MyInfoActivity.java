/*
 * Fetches the current user's info with user id and token, then fills avatar, name, mobile,
 * membership level, expiry and balance from the parsed UserInfo. Nothing is cached, so every
 * opening repeats the request.
 */
package cm.hetao.chenshi.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.UserInfo;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的信息界面
 */
@ContentView(R.layout.activity_my_info)
public class MyInfoActivity extends BaseActivity {
    @ViewInject(R.id.iv_headImg)
    private ImageView headImage;
    @ViewInject(R.id.tv_user)
    private TextView nameText;
    @ViewInject(R.id.tv_mobile)
    private TextView mobileText;
    @ViewInject(R.id.tv_vip)
    private TextView vipText;
    @ViewInject(R.id.tv_expirationTime)
    private TextView expirationText;
    @ViewInject(R.id.tv_balance)
    private TextView balanceText;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("我的信息");
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.USER_INFO), null, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                UserInfo userInfo = parseResponse(response, UserInfo.class);
                // A null parse leaves every field with its layout text.
                if (userInfo == null) {
                    return;
                }
                // The avatar path comes from the member object and gets apiBaseUrl in front, which
                // holds the same value as siteHost.
                HttpHelper.getInstance().loadImage(MyApplication.apiBaseUrl + userInfo.getMember().getIcon(), headImage);
                nameText.setText(userInfo.getName());
                mobileText.setText(userInfo.getMobile());
                vipText.setText(userInfo.getMember().getLevel_text());
                // The server's date text is shown unchanged, with 到期 after it.
                expirationText.setText(userInfo.getMember().getVip_expire_date() + "到期");
                // The balance is shown as returned, without currency formatting.
                balanceText.setText("余额：" + userInfo.getBalance());
            }
        });
    }
}
