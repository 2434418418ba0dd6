/*
 * Shows one video's detail page, with its player, collect button, reward dialog and purchase
 * button. On every resume it reads the video id from the intent, then requests the detail, the
 * related list and an advert video; the three replies can arrive in any order. The player plays
 * the advert first when one arrives, and then switches to the main video using the credentials
 * sent with the detail. Whichever of AdvertCallback, DetailCallback or onPlayCompletion finds both
 * conditions met calls setupPlayer or playVideo. Reward and purchase taps create server orders and
 * hand them to Alipay, WeChat, balance payment or PayActivity.
 */
package cm.hetao.chenshi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.SubjectChoiceAdapter;
import cm.hetao.chenshi.adapter.VideoRelatedAdapter;
import cm.hetao.chenshi.entity.AdvertVideoInfo;
import cm.hetao.chenshi.entity.OrderInfo;
import cm.hetao.chenshi.entity.StsInfo;
import cm.hetao.chenshi.entity.VideoDetailInfo;
import cm.hetao.chenshi.entity.VideoRelatedInfo;
import cm.hetao.chenshi.entity.WxPayInfo;
import cm.hetao.chenshi.util.CachePaths;
import cm.hetao.chenshi.util.CommonUtils;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;
import cm.hetao.chenshi.util.PlaybackHelper;
import cm.hetao.chenshi.util.ToastUtil;
import cm.hetao.chenshi.util.WxPayHelper;

import com.alibaba.fastjson.JSON;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.ybq.android.spinkit.SpinKitView;
import com.tsy.sdk.pay.alipay.Alipay;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActivity {
  /**
   * These views are filled only after DetailCallback has parsed a detail reply, through
   * bindDetail, bindTeacher and bindCollectState.
   */
  @ViewInject(R.id.ll_collect) private LinearLayout collectLayout;
  @ViewInject(R.id.sv_video_detail) private ScrollView scrollView;
  @ViewInject(R.id.ll_giveAReward) private LinearLayout rewardLayout;
  @ViewInject(R.id.ll_sellingPrice) private LinearLayout sellingPriceLayout;
  /**
   * purchasedLayout, orderLayout, sellingPriceLayout and rewardLayout are switched by
   * updateActionVisibility according to whether the detail says the video is playable.
   */
  @ViewInject(R.id.ll_youOrdered) private LinearLayout purchasedLayout;
  @ViewInject(R.id.ll_order) private LinearLayout orderLayout;
  @ViewInject(R.id.tv_title) private TextView titleText;
  @ViewInject(R.id.tv_courseDescription) private TextView descriptionText;
  @ViewInject(R.id.iv_headImg) private ImageView headImage;
  @ViewInject(R.id.tv_name) private TextView teacherNameText;
  @ViewInject(R.id.tv_sellingPrice) private TextView priceText;
  @ViewInject(R.id.rb_grade) private RatingBar gradeRatingBar;
  @ViewInject(R.id.txt_listname) private TextView listNameText;
  @ViewInject(R.id.txt_onlinenumber) private TextView onlineText;
  // 底部收藏栏
  @ViewInject(R.id.iv_collect_add) private ImageView collectIcon;
  @ViewInject(R.id.tv_collect_add) private TextView collectText;
  @ViewInject(R.id.rv_courseSubjects) private RecyclerView subjectsRecycler;
  // 输入
  private EditText elseEdit;
  // 选择框
  private RecyclerView pricesRecycler;
  // 支付方式
  private LinearLayout alipayLayout, wechatLayout, balanceLayout;
  // image_icon_selected
  private ImageView alipayCheck, wechatCheck, balanceCheck;
  /**
   * Rebuilt by showRewardDialog, so they always belong to the most recent dialog; the text watcher
   * checks them for null before reusing them.
   */
  private SubjectChoiceAdapter priceAdapter;
  private List<String> priceList;
  /**
   * onDestroy sets this to null, which is why onResume, onStop, updateOrientationLayout and
   * onKeyDown each check it first.
   */
  @ViewInject(R.id.videoplayer) private AliyunVodPlayerView playerView;
  @ViewInject(R.id.ll_otherview) private LinearLayout otherLayout;
  @ViewInject(R.id.title) private LinearLayout titleLayout;
  @ViewInject(R.id.ll_bottom) private LinearLayout bottomBar;
  /**
   * Hidden and shown together with the title, bottom bar and other layout when the orientation
   * changes.
   */
  @ViewInject(R.id.view) private View view;
  /**
   * setupPlayer can run several times, so it stops the previous helper before replacing it;
   * onDestroy stops the last one.
   */
  private PlaybackHelper playbackHelper = null;
  /**
   * Player events are appended here as lines with a time stamp and a message; the list only grows
   * while the activity lives.
   */
  private List<String> logs = new ArrayList<>();
  /**
   * Formats time stamps as hour, minute, second and millisecond, for example 14:03:07.250.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so that it applies when the layout is inflated;
    // devices for which CommonUtils.isStrangeDevice returns true keep their default theme.
    if (!CommonUtils.isStrangeDevice()) {
      setTheme(R.style.Theme_AppCompat_NoActionBar);
    }
    super.onCreate(savedInstanceState);
  }

  // 选择的金额列表
  private String[] presetAmounts = { "1元", "2元", "5元", "10元", "50元", "100元" };
  /**
   * Passed to every HttpHelper request made by this activity.
   */
  @ViewInject(R.id.spin_kit) private SpinKitView spinKit;

  @Override
  protected void initViews() {
    setMode(MODE_BACK);
    setCaption("视频详情");
    // The related list is bound to relatedList here; RelatedCallback later replaces the adapter's
    // items rather than creating a new adapter.
    setupRecyclerView(subjectsRecycler, 1, 2);
    relatedAdapter = new VideoRelatedAdapter(relatedList, this, this);
    subjectsRecycler.setAdapter(relatedAdapter);
    OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    // Gives the collect button a transparent background with a rounded stroke in the hint text
    // color.
    collectLayout.setBackgroundDrawable(
        createRoundedStrokeDrawable(R.color.full_transparency, 3, 1, R.color.textColor_hint));
  }

  /**
   * Holds the most recent reward dialog; each call to showRewardDialog creates a new one.
   */
  private AlertView alertView = null;
  // 默认没获取到打赏信息
  private String rewardAmount = "";
  /**
   * Holds one of the three literal values the reward order callback switches on; showRewardDialog
   * resets it to the balance value.
   */
  private String payType = "";
  /**
   * videoId stays empty until onResume finds an "id" extra, and teacherId stays empty until
   * bindTeacher runs; the click handlers test for "" to detect both cases.
   */
  private String videoId = "", teacherId = "";
  /**
   * collectedValue is the server's collected field: nonzero means collected, and the same value is
   * sent as the id when removing the collection.
   */
  private Boolean collected = false;
  private Integer collectedValue = 0;

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replacing the stored intent lets the next onResume read the new "id" extra and reload the
    // page for that video.
    this.setIntent(intent);
  }

  /**
   * The two requests are independent, so their callbacks can run in either order; only
   * DetailCallback touches the player.
   */
  private void loadDetailAndRelated() {
    String urlVideoDetail = String.format(ApiPaths.VIDEO_DETAIL, videoId);
    HttpHelper.getInstance().request(MyApplication.buildUserUrl(urlVideoDetail), null, spinKit,
        new DetailCallback());
    String urlRelated = String.format(ApiPaths.VIDEO_RELATED, videoId);
    HttpHelper.getInstance().request(MyApplication.buildUserUrl(urlRelated), null, spinKit,
        new RelatedCallback());
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every resume, so the detail, related list and advert are fetched again each time the
    // page comes back.
    if (getIntent().hasExtra("id")) {
      videoId = getIntent().getStringExtra("id");
      loadDetailAndRelated();
    }
    // The advert is requested even without an id. AdvertCallback then calls setupPlayer, which
    // plays the main video once playingAdvert has been cleared.
    HttpHelper.getInstance().request(MyApplication.buildUserUrl(ApiPaths.ADVERT_VIDEO), null, spinKit,
        new AdvertCallback());
    // The orientation may have changed while the activity was in the background, so the player
    // size and controls are recomputed here.
    updateOrientationLayout();
    if (null != playerView) {
      playerView.onResume();
    }
  }

  /**
   * xUtils routes clicks on these four views here; every tap first plays an elastic scale
   * animation, taking 400 and shrinking to 0.85.
   */
  @Event({ R.id.ll_giveAReward, R.id.ll_collect, R.id.ll_order, R.id.rl_teacher })
  private void onClick(View v) {
    com.skydoves.elasticviews.ElasticAction.doAction(v, 400, 0.85f, 0.85f);
    switch (v.getId()) {
    case R.id.ll_giveAReward:
      showRewardDialog();
      break;
    case R.id.ll_collect:
      if ("".equals(videoId)) {
        showMessage("视频不存在");
      } else {
        // The current collected flag decides between removing and adding. Both branches reload the
        // detail when the success dialog is dismissed, so bindCollectState refreshes the icon, the
        // text and collectedValue.
        if (collected) {
          // 取消收藏
          Map<String, String> params = new HashMap<>();
          params.put("id", String.valueOf(collectedValue));
          HttpHelper.getInstance().request(
              MyApplication.buildUserUrl(ApiPaths.COLLECT_DELETE), params, spinKit,
              new HttpHelper.ResponseCallback() {
                @Override public void onResponse(String response) {
                  // Starts at 0, so a response that fails to parse counts as a failure and no
                  // dialog is shown.
                  int successCode = 0;
                  try {
                    successCode = parseSuccessCode(response);
                  } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(e.toString());
                    AppLog.error(e.toString());
                  }
                  if (1 == successCode) {
                    new AlertView("取消收藏", "取消收藏成功", null,
                        new String[] { "知道了" }, null, VideoDetailActivity.this,
                        AlertView.Style.Alert, null).setOnDismissListener(new OnDismissListener() {
                      @Override public void onDismiss(Object o) {
                        String urlVideoDetail =
                            String.format(ApiPaths.VIDEO_DETAIL, videoId);
                        HttpHelper.getInstance().request(
                            MyApplication.buildUserUrl(urlVideoDetail),
                            null, spinKit, new DetailCallback());
                      }
                    }).show();
                  }
                }
              });
        } else {
          Map<String, String> params = new HashMap<>();
          // An add request sends type "0" together with the video id as the object.
          params.put("type", "0");
          params.put("object", videoId);
          HttpHelper.getInstance().request(
              MyApplication.buildUserUrl(ApiPaths.COLLECT_ADD), params, spinKit,
              new HttpHelper.ResponseCallback() {
                @Override public void onResponse(String response) {
                  int successCode = 0;
                  try {
                    successCode = parseSuccessCode(response);
                  } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(e.toString());
                    AppLog.error(e.toString());
                  }
                  if (1 == successCode) {
                    new AlertView("添加收藏", "添加收藏成功", null,
                        new String[] { "知道了" }, null, VideoDetailActivity.this,
                        AlertView.Style.Alert, null).setOnDismissListener(new OnDismissListener() {
                      @Override public void onDismiss(Object o) {
                        String urlVideoDetail =
                            String.format(ApiPaths.VIDEO_DETAIL, videoId);
                        HttpHelper.getInstance().request(
                            MyApplication.buildUserUrl(urlVideoDetail),
                            null, spinKit, new DetailCallback());
                      }
                    }).show();
                  }
                }
              });
        }
      }
      break;
    case R.id.ll_order:
      // 此处的详情信息为视频信息
      if (detailInfo.getType() == ApiPaths.TYPE_CHAPTER) {
        // These values are copied from the detail by bindDetail. Volume is not checked, and a zero
        // fee is treated the same as missing data.
        if (!"".equals(grade) && !"".equals(subject) && !"".equals(press)
            && 0d != totalFee) {
          Map<String, Object> params = new HashMap<>();
          params.put("grade", grade);
          params.put("subject", subject);
          params.put("press", press);
          params.put("volume", volume);
          // The fee goes out as the Double's string form, so a price of 9.9 is sent as "9.9";
          // PayOrderCallback then forwards the same value to PayActivity.
          params.put("total_fee", String.valueOf(totalFee));
          HttpHelper.getInstance().requestJson(MyApplication.buildUserUrl(ApiPaths.VIDEO_ORDER),
              params, spinKit, new PayOrderCallback());
        } else {
          showMessage("视频订单出错，请退出重试");
        }
      } else {
        navigateTo(UpgradeActivity.class);
      }
      break;
    case R.id.rl_teacher:
      if ("".equals(teacherId)) {
        showMessage("未获取到教师信息");
      } else {
        Intent intent = new Intent();
        intent.putExtra("teacher_id", teacherId);
        navigateTo(intent, TeacherDetailActivity.class);
      }
      break;
    default:
      break;
    }
  }

  private void showRewardDialog() {
    // Inflated fresh on every call, then every dialog field, listener and adapter is rebound to
    // this new view tree.
    ViewGroup giveAReward =
        (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alert_give_areward, null);
    elseEdit = giveAReward.findViewById(R.id.et_else);
    pricesRecycler = giveAReward.findViewById(R.id.rv_prices);
    // 支付方式
    alipayLayout = giveAReward.findViewById(R.id.ll_alipay);
    wechatLayout = giveAReward.findViewById(R.id.ll_wechat);
    balanceLayout = giveAReward.findViewById(R.id.ll_balance);
    // image_icon_selected
    alipayCheck = giveAReward.findViewById(R.id.iv_alipay_check);
    wechatCheck = giveAReward.findViewById(R.id.iv_wechat_check);
    balanceCheck = giveAReward.findViewById(R.id.iv_balance_check);
    // In this dialog the selected payment row shows ico_choose_def and the others show ico_choose;
    // the balance row starts selected to match payType.
    alipayCheck.setImageResource(R.drawable.ico_choose);
    wechatCheck.setImageResource(R.drawable.ico_choose);
    balanceCheck.setImageResource(R.drawable.ico_choose_def);
    payType = "余额";
    // Each payment row marks itself, clears the other two and sets payType, so exactly one option
    // is always active.
    alipayLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        alipayCheck.setImageResource(R.drawable.ico_choose_def);
        wechatCheck.setImageResource(R.drawable.ico_choose);
        balanceCheck.setImageResource(R.drawable.ico_choose);
        payType = "支付宝";
      }
    });
    wechatLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        alipayCheck.setImageResource(R.drawable.ico_choose);
        wechatCheck.setImageResource(R.drawable.ico_choose_def);
        balanceCheck.setImageResource(R.drawable.ico_choose);
        payType = "微信";
      }
    });
    balanceLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        alipayCheck.setImageResource(R.drawable.ico_choose);
        wechatCheck.setImageResource(R.drawable.ico_choose);
        balanceCheck.setImageResource(R.drawable.ico_choose_def);
        payType = "余额";
      }
    });
    elseEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A non-empty custom amount re-feeds the preset list to the adapter, which resets its
        // selected look. Clearing the box from a preset click sends "" and skips this.
        if (!"".equals(s.toString())) {
          // 恢复所有点击效果
          if (null != priceAdapter && priceList != null) {
            priceAdapter.updateData(priceList);
          }
        }
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    // A new preset list and adapter are created for each dialog, so no earlier selection carries
    // over.
    setupRecyclerView(pricesRecycler, 3, 0);
    priceList = new ArrayList<>();
    Collections.addAll(priceList, presetAmounts);
    priceAdapter = new SubjectChoiceAdapter(priceList, this, 0);
    pricesRecycler.setAdapter(priceAdapter);
    priceAdapter.setOnItemClickListener(new SubjectChoiceAdapter.OnItemClickListener() {
      // A preset click clears any typed amount first and then strips the trailing unit character,
      // for example "50元" becomes "50".
      @Override public void onItemClick(int position) {
        elseEdit.setText("");
        rewardAmount = priceList.get(position)
            .substring(0, priceList.get(position).length() - 1);
      }
    });
    alertView =
        new AlertView("鼓励一下", null, "取消", null, new String[] { "鼓励" },
            VideoDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
          // Position 0 is the single entry of the "others" array, the confirm button; other
          // positions do nothing.
          @Override public void onItemClick(Object o, int position) {
            String amountString = elseEdit.getText().toString();
            if (position == 0) {
              // With neither a typed amount nor a picked preset, the user is prompted and no
              // request is sent.
              if ("".equals(amountString) && "".equals(rewardAmount)) {
                showMessage("请选择鼓励金额");
              } else {
                // A typed amount wins over a preset: picking "5元" and then typing 8 sends "8".
                if (!"".equals(amountString)) {
                  rewardAmount = amountString;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("video", videoId);
                // The order request carries the video id and the amount string; the reply must
                // parse to an OrderInfo before any payment starts.
                params.put("total_fee", rewardAmount);
                HttpHelper.getInstance().requestJson(MyApplication.buildUserUrl(ApiPaths.REWARD_ORDER),
                    params, spinKit, new HttpHelper.ResponseCallback() {
                      @Override public void onResponse(String response) {
                        OrderInfo orderInfo = null;
                        try {
                          orderInfo = parseResponse(response,
                              OrderInfo.class);
                        } catch (Exception e) {
                          showMessage(e.toString());
                          AppLog.error(e.toString());
                          // Returns early on a parse failure, so no payment request follows a
                          // failed order.
                          return;
                        }
                        if (null != orderInfo) {
                          // The order number and the same amount go to the payment endpoint that
                          // matches payType. params is declared in the first case and reassigned
                          // in the others because all cases share one scope. An unexpected payType
                          // does nothing.
                          switch (payType) {
                          case "支付宝":
                            Map<String, Object> params = new HashMap<>();
                            params.put("out_trade_no",
                                orderInfo.getOrder_no());
                            params.put("total_fee", rewardAmount);
                            HttpHelper.getInstance().requestJson(
                                MyApplication.buildUserUrl(ApiPaths.ALIPAY_PAY),
                                params, spinKit, new PayResponseCallback());
                            break;
                          case "微信":
                            params = new HashMap<>();
                            params.put("out_trade_no",
                                orderInfo.getOrder_no());
                            params.put("total_fee", rewardAmount);
                            HttpHelper.getInstance().requestJson(
                                MyApplication.buildUserUrl(ApiPaths.WECHAT_PAY),
                                params, spinKit, new WxPayCallback());
                            break;
                          case "余额":
                            params = new HashMap<>();
                            params.put("out_trade_no",
                                orderInfo.getOrder_no());
                            params.put("total_fee", rewardAmount);
                            HttpHelper.getInstance().requestJson(
                                MyApplication.buildUserUrl(ApiPaths.BALANCE_PAY),
                                params, spinKit, new BalancePayCallback());
                            break;
                          default:
                          }
                        } else {
                          showMessage("下单失败，请联系技术人员");
                        }
                      }
                    });
              }
            }
          }
        });
    alertView.show();
    alertView.addExtView(giveAReward);
  }

  private void updateActionVisibility() {
    // A playable video shows the purchased label and hides the order button and price. Otherwise
    // the order button shows, and the price shows only for chapter videos; for other types it
    // keeps whatever visibility it already had. The reward button shows in both cases.
    if (detailInfo.isPlayable()) {
      purchasedLayout.setVisibility(View.VISIBLE);
      orderLayout.setVisibility(View.GONE);
      sellingPriceLayout.setVisibility(View.GONE);
      rewardLayout.setVisibility(View.VISIBLE);
    } else {
      purchasedLayout.setVisibility(View.GONE);
      if (detailInfo.getType() == ApiPaths.TYPE_CHAPTER) {
        sellingPriceLayout.setVisibility(View.VISIBLE);
      }
      orderLayout.setVisibility(View.VISIBLE);
      rewardLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Replaced by each successful detail parse and kept when a parse fails; playback, ordering and
   * the visibility rules all read it.
   */
  VideoDetailInfo detailInfo = null;
  /**
   * Replaced wholesale by RelatedCallback; the adapter receives copies of its items through
   * addItems.
   */
  List<VideoRelatedInfo> relatedList = new ArrayList<>();
  VideoRelatedAdapter relatedAdapter = null;
  // 订单需要的参数
  private String orderText = "", grade = "", subject = "", press = "";
  private Double totalFee = 0.00;
  private String volume = "";
  /**
   * Starts true, so an advert plays first. It becomes false when the advert finishes or the advert
   * request fails or returns nothing, and from then on the main video and its credentials are
   * used.
   */
  private boolean playingAdvert = true;
  AdvertVideoInfo advert = null;

  private void bindDetail() {
    // totalFee is the volume discount price, the same value shown in the price label, so the user
    // is charged the amount displayed.
    orderText = "购买视频：" + detailInfo.getVolume_text();
    grade = detailInfo.getGrade();
    subject = detailInfo.getSubject();
    press = detailInfo.getPress();
    volume = detailInfo.getVolume();
    totalFee = detailInfo.getVolume_discount_price();
    priceText.setText(
        "售价：" + detailInfo.getVolume_discount_price() + " (vip更优惠)");
    // The list name comes from a different field for each type; for any other type the label keeps
    // its previous text.
    if (detailInfo.getType() == ApiPaths.TYPE_CHAPTER) {
      listNameText.setText(detailInfo.getChapter_text());
    }
    if (detailInfo.getType() == ApiPaths.TYPE_FEATURED) {
      listNameText.setText(detailInfo.getSub_featured_category_text());
    }
    if (detailInfo.getType() == ApiPaths.TYPE_SUBJECT) {
      listNameText.setText(detailInfo.getSubject_text());
    }
    onlineText.setText(detailInfo.getOnlines());
    titleText.setText(detailInfo.getTitle());
    descriptionText.setText(detailInfo.getDescription());
  }

  private void bindCollectState() {
    // Any nonzero value counts as collected, and that value is kept for the removal request.
    collectedValue = detailInfo.getCollected();
    collected = collectedValue != 0;
    if (collected) {
      collectIcon.setImageResource(R.drawable.ico_collected_xq);
      collectText.setText("已收藏");
    } else {
      collectIcon.setImageResource(R.drawable.ico_collection_xq);
      collectText.setText("收藏");
    }
  }

  private void bindTeacher() {
    teacherNameText.setText(detailInfo.getTeacher().getName());
    teacherId = detailInfo.getTeacher().getTeacher_id();
    gradeRatingBar.setRating(detailInfo.getTeacher().getStars());
    // The photo path is appended to MyApplication.ROOT to form the image address.
    HttpHelper.getInstance().loadImage(MyApplication.ROOT + detailInfo.getTeacher().getPhoto(), headImage);
  }

  // 设置播放器
  private void setupPlayer() {
    // setTheme is called twice and the later Orange call is the one that takes effect.
    playerView.setTheme(AliyunVodPlayerView.Theme.Red);
    playerView.setKeepScreenOn(true);
    // 缓存
    playerView.setPlayingCache(true, CachePaths.VIDEO_CACHE_DIR, 60 * 60, 300L);
    playerView.setTheme(AliyunVodPlayerView.Theme.Orange);
    playerView.setCirclePlay(false);
    // Each listener holds the activity only through a WeakReference, so the player does not keep a
    // destroyed activity alive.
    playerView.setOnPreparedListener(new PreparedListener(this));
    playerView.setOnCompletionListener(new CompletionListener(this));
    playerView.setOnFirstFrameStartListener(new FirstFrameListener(this));
    playerView.setOnChangeQualityListener(new QualityListener(this));
    playerView.setOnStoppedListner(new StoppedListener(this));
    playerView.enableNativeLog();
    // setupPlayer can run again after a later advert or detail reply, so the old helper is stopped
    // before the new one is created.
    if (null != playbackHelper) {
      playbackHelper.stop();
    }
    playbackHelper = new PlaybackHelper(this);
    playbackHelper.setListener(new PlaybackHelper.PlaybackHelperListener() {
      @Override public void onEnabled() {
      }

      @Override public void onDisabled() {
      }
    });

    playbackHelper.start();
    // Assumes advert is non-null whenever playingAdvert is true; only AdvertCallback calls this
    // with the flag still set, and it does so only after parsing an advert. The advert plays
    // automatically and the main video does not.
    if (playingAdvert) {
      // 先播放广告视频
      playVideo(advert.getAliyun_videoid());
      playerView.setAutoPlay(true);
    } else {
      playVideo(detailInfo.getAliyun_videoid());
      playerView.setAutoPlay(false);
    }
  }

  private void checkPlayPermission() {
    // Only the main video is checked, so adverts always play; a non-playable main video is stopped
    // and the user is told to buy it or upgrade.
    if (!playingAdvert && !detailInfo.isPlayable()) {
      playerView.onStop();
      showMessage("您没获得浏览该视频的权限，请购买或升级您的会员级别");
    }
  }

  private void onPlayStopped() {
    if (MyApplication.debugMode) {
      Toast.makeText(getApplicationContext(), R.string.log_play_stopped, Toast.LENGTH_SHORT).show();
    }
  }

  // 播放准备完成时触发
  private void onPlayerPrepared() {
    logs.add(sdf.format(new Date()) + getString(R.string.log_prepare_success));
    // The permission check runs before start, so a blocked video is stopped and then started again
    // here. Playback begins on prepare even when autoplay is off.
    checkPlayPermission();
    playerView.start();
    if (MyApplication.debugMode) {
      Toast.makeText(getApplicationContext(), R.string.toast_prepare_success, Toast.LENGTH_SHORT)
          .show();
    }
  }

  // 播放自动停止时触发
  private void onPlayCompletion() {
    logs.add(sdf.format(new Date()) + getString(R.string.log_play_completion));
    // Only the end of the advert switches videos; when the main video ends, playingAdvert is
    // already false and nothing more happens.
    if (playingAdvert) {
      playingAdvert = false;
      // 详情未到时由 DetailCallback 播放视频
      if (null != detailInfo) {
        playVideo(detailInfo.getAliyun_videoid());
        playerView.setAutoPlay(false);
      }
    }
  }

  private void onFirstFrameStarted() {
    checkPlayPermission();
    // 基础信息通知事件
    Map<String, String> debugInfo = playerView.getAllDebugInfo();
    long createPts = 0;
    if (debugInfo.get("create_player") != null) {
      String time = debugInfo.get("create_player");
      Double createStartTime = Double.parseDouble(time);
      createPts = createStartTime.longValue();
      logs.add(sdf.format(new Date(createPts)) + getString(R.string.log_player_create_success));
    }
    if (debugInfo.get("open-url") != null) {
      String time = debugInfo.get("open-url");
      Double urlStartTime = Double.parseDouble(time);
      long urlPts = createPts + urlStartTime.longValue();
      logs.add(sdf.format(new Date(urlPts)) + getString(R.string.log_open_url_success));
    }
    if (debugInfo.get("find-stream") != null) {
      String time = debugInfo.get("find-stream");
      Double startTime = Double.parseDouble(time);
      long prepareStartPts = createPts + startTime.longValue();
      logs.add(sdf.format(new Date(prepareStartPts)) + getString(R.string.log_request_stream_success));
    }
    if (debugInfo.get("open-stream") != null) {
      String time = debugInfo.get("open-stream");
      Double startTime = Double.parseDouble(time);
      long playStartPts = createPts + startTime.longValue();
      logs.add(sdf.format(new Date(playStartPts)) + getString(R.string.log_start_open_stream));
    }
    logs.add(sdf.format(new Date()) + getString(R.string.log_first_frame_played));
  }

  private void onQualityChanged(String format) {
    logs.add(sdf.format(new Date()) + getString(R.string.log_change_quality_success));
    if (MyApplication.debugMode) {
      Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_success),
          Toast.LENGTH_SHORT).show();
    }
  }

  void onQualityChangeFail(int code, String msg) {
    // The error code is not used; only the message goes into the log line.
    logs.add(sdf.format(new Date()) + getString(R.string.log_change_quality_fail) + " : " + msg);
    if (MyApplication.debugMode) {
      Toast.makeText(getApplicationContext(), getString(R.string.log_change_quality_fail),
          Toast.LENGTH_SHORT).show();
    }
  }

  private void playVideo(String videoId) {
    AliyunVidSts vidSts = new AliyunVidSts();
    // Credentials come from the advert while it plays and from the detail otherwise. The videoId
    // parameter hides the field of the same name.
    if (playingAdvert || detailInfo.isPlayable()) {
      // 服务器随广告和视频详情发放的临时凭证
      StsInfo sts = playingAdvert ? advert.getSts() : detailInfo.getSts();
      vidSts.setVid(videoId);
      vidSts.setAcId(sts.getAccess_key_id());
      vidSts.setAkSceret(sts.getAccess_key_secret());
      vidSts.setSecurityToken(sts.getSecurity_token());
    } else {
      showMessage("您没获得浏览该视频的权限，请购买或升级您的会员级别");
    }
    // The source is passed to the player even on the no-permission path, where none of its fields
    // were set.
    playerView.setVidSts(vidSts);
  }

  @Override protected void onStop() {
    super.onStop();
    if (null != playerView) {
      playerView.onStop();
    }
  }

  /**
   * Recomputes the layout whenever the configuration changes, which includes orientation.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    Log.d("lfj1019", " orientation = " + getResources().getConfiguration().orientation);
    updateOrientationLayout();
  }

  private void updateOrientationLayout() {
    if (null != playerView) {
      Configuration configuration = getResources().getConfiguration();
      int ori = configuration.orientation;
      // 竖屏，小屏
      if (ori == Configuration.ORIENTATION_PORTRAIT) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16.0f);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setControlsVisible(true);
        // 横屏，大屏
      } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
        if (!CommonUtils.isStrangeDevice()) {
          getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
          playerView.setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setControlsVisible(false);
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
    }
  }

  /**
   * Shows or hides the four views around the player together, so they never get out of step
   * between orientations.
   */
  private void setControlsVisible(boolean isVisible) {
    if (isVisible) {
      otherLayout.setVisibility(View.VISIBLE);
      titleLayout.setVisibility(View.VISIBLE);
      bottomBar.setVisibility(View.VISIBLE);
      view.setVisibility(View.VISIBLE);
    } else {
      otherLayout.setVisibility(View.GONE);
      titleLayout.setVisibility(View.GONE);
      bottomBar.setVisibility(View.GONE);
      view.setVisibility(View.GONE);
    }
  }

  @Override protected void onDestroy() {
    // playerView is set to null after being destroyed so that the null checks in later callbacks
    // skip it.
    if (null != playerView) {
      playerView.onDestroy();
      playerView = null;
    }
    if (null != playbackHelper) {
      playbackHelper.stop();
    }
    super.onDestroy();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When the player's key handler returns false, the activity returns false without calling
    // super; in every other case the default key handling runs.
    if (playerView != null && !playerView.onKeyDown(keyCode, event)) {
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    VcPlayerLog.d("lfj1030", "onWindowFocusChanged = " + hasFocus);
    // Focus changes, such as returning from another window, recompute the player layout for the
    // current orientation.
    updateOrientationLayout();
  }

  /**
   * This and the four listener classes below share one pattern: a static class with a
   * WeakReference that drops the event once the activity has been collected, and otherwise
   * forwards it to the matching private method.
   */
  private static class PreparedListener implements IAliyunVodPlayer.OnPreparedListener {
    private WeakReference<VideoDetailActivity> activityWeakReference;

    public PreparedListener(VideoDetailActivity activity) {
      activityWeakReference = new WeakReference<VideoDetailActivity>(activity);
    }

    @Override public void onPrepared() {
      VideoDetailActivity activity = activityWeakReference.get();
      if (activity != null) {
        activity.onPlayerPrepared();
      }
    }
  }

  private static class CompletionListener implements IAliyunVodPlayer.OnCompletionListener {
    private WeakReference<VideoDetailActivity> activityWeakReference;

    public CompletionListener(VideoDetailActivity activity) {
      activityWeakReference = new WeakReference<VideoDetailActivity>(activity);
    }

    @Override public void onCompletion() {
      VideoDetailActivity activity = activityWeakReference.get();
      if (activity != null) {
        activity.onPlayCompletion();
      }
    }
  }

  private static class FirstFrameListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
    private WeakReference<VideoDetailActivity> activityWeakReference;

    public FirstFrameListener(VideoDetailActivity activity) {
      activityWeakReference = new WeakReference<VideoDetailActivity>(activity);
    }

    @Override public void onFirstFrameStart() {
      VideoDetailActivity activity = activityWeakReference.get();
      if (activity != null) {
        activity.onFirstFrameStarted();
      }
    }
  }

  private static class QualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
    private WeakReference<VideoDetailActivity> activityWeakReference;

    public QualityListener(VideoDetailActivity activity) {
      activityWeakReference = new WeakReference<VideoDetailActivity>(activity);
    }

    @Override public void onChangeQualitySuccess(String finalQuality) {
      VideoDetailActivity activity = activityWeakReference.get();
      if (activity != null) {
        activity.onQualityChanged(finalQuality);
      }
    }

    @Override public void onChangeQualityFail(int code, String msg) {
      VideoDetailActivity activity = activityWeakReference.get();
      if (activity != null) {
        activity.onQualityChangeFail(code, msg);
      }
    }
  }

  private static class StoppedListener implements IAliyunVodPlayer.OnStoppedListener {
    private WeakReference<VideoDetailActivity> activityWeakReference;

    public StoppedListener(VideoDetailActivity activity) {
      activityWeakReference = new WeakReference<VideoDetailActivity>(activity);
    }

    @Override public void onStopped() {
      VideoDetailActivity activity = activityWeakReference.get();
      if (activity != null) {
        activity.onPlayStopped();
      }
    }
  }

  // ==========network callback handlers=========================================================================================================

  private class DetailCallback implements HttpHelper.ResponseCallback {
    /**
     * A failed parse keeps the previous detailInfo, so a reload that fails rebinds the old data.
     * The player is set up here only after the advert stage is over; while the advert still plays,
     * onPlayCompletion starts the main video instead.
     */
    @SuppressLint("SetTextI18n") @Override public void onResponse(String response) {
      try {
        detailInfo = parseResponse(response, VideoDetailInfo.class);
      } catch (Exception e) {
        e.printStackTrace();
        showMessage(e.toString());
        AppLog.error(e.toString());
      }
      if (null != detailInfo) {
        bindDetail();
        bindTeacher();
        bindCollectState();
        if (!playingAdvert) {
          setupPlayer();
        }
        updateActionVisibility();
      }
    }
  }

  private class RelatedCallback implements HttpHelper.ResponseCallback {
    /**
     * A failed parse keeps the previous list, and an empty list leaves the adapter's current items
     * in place.
     */
    @SuppressLint("SetTextI18n") @Override public void onResponse(String response) {
      try {
        String data = parseDataString(response);
        relatedList = JSON.parseArray(data, VideoRelatedInfo.class);
      } catch (Exception e) {
        e.printStackTrace();
        showMessage(e.toString());
        AppLog.error(e.toString());
      }
      if (relatedList.size() > 0) {
        // onResume loads the chapters again: they replace the shown ones
        relatedAdapter.clear();
        relatedAdapter.addItems(relatedList);
        relatedAdapter.notifyDataSetChanged();
      }
    }
  }

  private class PayOrderCallback implements HttpHelper.ResponseCallback {
    /**
     * The order number and creation time from the reply are sent to PayActivity together with the
     * text and fee copied by bindDetail. This activity then finishes, so going back does not
     * return to it.
     */
    @Override public void onResponse(String response) {
      OrderInfo orderInfo = null;
      try {
        orderInfo = parseResponse(response, OrderInfo.class);
      } catch (Exception e) {
        showMessage(e.toString());
        AppLog.error(e.toString());
        return;
      }
      if (null != orderInfo) {
        Intent intent = new Intent();
        intent.putExtra("text", orderText);
        intent.putExtra("total_fee", String.valueOf(totalFee));
        intent.putExtra("order_no", orderInfo.getOrder_no());
        intent.putExtra("create_time", orderInfo.getCreate_time());
        navigateIfLoggedIn(intent, PayActivity.class);
        finish();
      } else {
        showMessage("下单失败，请联系技术人员");
      }
    }
  }

  private class AdvertCallback implements HttpHelper.ResponseCallback {
    /**
     * The raw response is logged at error level. A parsed advert starts the player with the
     * current playingAdvert flag; otherwise the advert stage is skipped, and the main video plays
     * at once if the detail has already arrived.
     */
    @Override public void onResponse(String response) {
      AppLog.error(response);
      try {
        advert = parseResponse(response, AdvertVideoInfo.class);
      } catch (Exception e) {
        e.printStackTrace();
        showMessage(e.toString());
        AppLog.error(e.toString());
        playingAdvert = false;
      }
      if (null != advert) {
        setupPlayer();
      } else {
        playingAdvert = false;
        // 详情先到时播放器还未设置
        if (null != detailInfo) {
          setupPlayer();
        }
      }
    }
  }

  private class WxPayCallback implements HttpHelper.ResponseCallback {
    /**
     * All signing fields come from the server reply and are passed unchanged to payWithWechat; a
     * failed parse starts no payment.
     */
    @Override public void onResponse(String response) {
      WxPayInfo wxPayInfo = null;
      try {
        wxPayInfo = parseResponse(response, WxPayInfo.class);
      } catch (Exception e) {
        e.printStackTrace();
        showMessage(e.toString());
        AppLog.error(e.toString());
      }
      if (null != wxPayInfo) {
        payWithWechat(wxPayInfo.getAppid(), wxPayInfo.getPartnerid(),
                wxPayInfo.getPrepayid(), wxPayInfo.getWx_package(),
                wxPayInfo.getNoncestr(), wxPayInfo.getTimestamp(), wxPayInfo.getSign());
      }
    }
  }

  // 打赏----------------------------------------------------------
  private class PayResponseCallback implements HttpHelper.ResponseCallback {
    // 打赏
    JSONObject jsonObject = null;

    /**
     * Codes from the Alipay order reply: 1 hands the data string to the Alipay SDK unless it is
     * "{}"; 0 shows the server's errors; 2 opens login with request code 99; 3 opens
     * RegisterActivity with type 29.
     */
    @Override public void onResponse(String response) {
      // Starts at 0, so a response that cannot be parsed falls into the error branch below.
      Integer successCode = 0;
      String data = "";
      try {
        jsonObject = new JSONObject(response);
        if (jsonObject.has("data")) {
          data = jsonObject.getString("data");
        } else {
          data = "";
        }
        successCode = jsonObject.getInt("success");
      } catch (Exception e) {
        e.printStackTrace();
        showMessage(e.toString());
        AppLog.error(e.toString());
      }
      if (successCode == 1) {
        if (!"{}".equals(data)) {
          payWithAlipay(data);
        }
      } else if (successCode == 0) {
        // successCode为0 则获取到errors(失败详情)
        try {
          if (jsonObject.has("errors")) {
            String errors = jsonObject.getString("errors");
            ToastUtil.showToast(errors);
            AppLog.error(errors);
          }
        } catch (Exception e) {
          e.printStackTrace();
          showMessage(e.toString());
          AppLog.error(e.toString());
        }
      } else if (successCode == 2) {
        ToastUtil.showToast("您的令牌失效，请重新登录");
        startLoginForResult(99);
      } else if (successCode == 3) {
        Intent intent = new Intent();
        intent.setClass(context, RegisterActivity.class);
        intent.putExtra("type", 29);
        startActivity(intent);
      }
    }
  }

  // 余额支付
  private class BalancePayCallback implements HttpHelper.ResponseCallback {
    /**
     * Only success is reported to the user; any other code, or a parse failure, is only logged or
     * ignored.
     */
    @Override public void onResponse(String response) {
      Integer successCode = 0;
      try {
        successCode = parseSuccessCode(response);
      } catch (Exception e) {
        AppLog.error(e.toString());
      }
      if (1 == successCode) {
        showMessage("余额支付成功");
      }
    }
  }

  // 支付宝支付
  private void payWithAlipay(String alipayStr) {
    // The Alipay SDK wrapper reports the result through this callback, and each error code is
    // mapped to its own message.
    Alipay alipay = new Alipay(VideoDetailActivity.this, alipayStr,
        new Alipay.AlipayResultCallBack() {
          @Override public void onSuccess() {
            showMessage("支付成功");
          }

          @Override public void onDealing() {
            showMessage("支付处理中...");
          }

          @Override public void onError(int error_code) {
            switch (error_code) {
            case Alipay.ERROR_RESULT:
              showMessage("支付失败:支付结果解析错误");
              break;

            case Alipay.ERROR_NETWORK:
              showMessage("支付失败:网络连接错误");
              break;

            case Alipay.ERROR_PAY:
              showMessage("支付错误:支付码支付失败");
              break;

            default:
              showMessage("支付错误");
              break;
            }
          }

          @Override public void onCancel() {
            showMessage("支付取消");
          }
        });
    alipay.doPay();
  }

  // 微信支付
  private void payWithWechat(String appId, String partnerId, String prepayId,
                             String wxpackage, String noncestr, String timestamp,
                             String sign) {
    // WxPayHelper is initialised with the app id from this order before getInstance is used, so
    // every payment re-initialises it.
    WxPayHelper.init(getApplicationContext(), appId);
    WxPayHelper.getInstance().pay(appId, partnerId, prepayId, wxpackage, noncestr,
            timestamp, sign, new WxPayHelper.PayCallback() {
              @Override public void onSuccess() {
                showMessage("支付成功");
              }

              @Override public void onCancel() {
                showMessage("支付取消");
              }

              @Override public void onFailure(int errorCode) {
                // Codes 1 to 3 each get their own message; any other failure code is ignored
                // without a message.
                switch (errorCode) {
                case 1:
                  showMessage("未安装微信或微信版本过低");
                  break;

                case 2:
                  showMessage("参数错误");
                  break;

                case 3:
                  showMessage("支付失败");
                  break;

                default:
                  break;
                }
              }
            });
  }
}
