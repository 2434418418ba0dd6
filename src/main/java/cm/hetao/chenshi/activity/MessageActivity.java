/*
 * Shows two paged lists, messages and news items, in one RecyclerView, with two tabs that swap
 * which adapter is bound. The mode field names the current tab (0 messages, 1 news) and page holds
 * the last page asked for. Tab taps and pull-to-refresh reset page to 1 and clear the shown
 * adapter, while load-more raises page. loadData posts the page number to the tab's list URL, and
 * a MessageListCallback, which keeps the tab it was made for, parses the reply, appends the rows,
 * wires item taps and closes the refresh or load-more state, stepping page back when a later page
 * brings nothing.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.JournalismAdapter;
import cm.hetao.chenshi.adapter.MessageAdapter;
import cm.hetao.chenshi.entity.JournalismInfo;
import cm.hetao.chenshi.entity.MessageInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {
    @ViewInject(R.id.tv_message)
    private TextView tvMessage; // 消息
    @ViewInject(R.id.tv_information)
    private TextView tvInformation; // 资讯
    @ViewInject(R.id.rv_message)
    private RecyclerView rvMessage;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;
    @ViewInject(R.id.not_info)
    private View notInfo;
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;

    /**
     * Picks the URL in both refresh listeners; each request hands its own copy to its callback, so
     * a later tab switch does not change how an earlier reply is parsed.
     */
    private int mode = 0;  // 当前标签(0:消息 1:资讯)
    /**
     * Unlike mode, this is not copied into the callback: the reply handler reads the field as it
     * stands when the answer arrives, to choose between refresh and load-more handling.
     */
    private int page = 1;  //当前加载页
    /**
     * Replaced by each parsed message page, or set to null when parsing fails, so after the first
     * reply it holds only the latest page, not every row shown.
     */
    private List<MessageInfo> messages = new ArrayList<>();
    /**
     * Handled the same way for the news tab.
     */
    private List<JournalismInfo> journalisms = new ArrayList<>();
    MessageAdapter messageAdapter = null;
    JournalismAdapter journalismAdapter = null;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("消息");
        // The messages tab starts highlighted, matching mode 0.
        tvMessage.setBackgroundResource(R.color.main_update_color);
        tvMessage.setTextColor(ContextCompat.getColor(this, R.color.white));
        initRecyclerView();
        setupRefreshListeners();
        // The adapters must exist before loadData runs, because the response callback calls
        // addItems on them.
        messageAdapter = new MessageAdapter(messages, this);
        journalismAdapter = new JournalismAdapter(journalisms, this);
        rvMessage.setAdapter(messageAdapter);
        // First page of messages, sent with mode 0 and page 1.
        loadData(ApiPaths.messageListUrl, mode, page);
    }

    private void setupRefreshListeners() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the callback lowers it again if the page comes back
                // empty or fails, e.g. 3 back to 2.
                page++;
                switch (mode) {
                    case 0:
                        loadData(ApiPaths.messageListUrl, mode, page);
                        break;
                    case 1:
                        loadData(ApiPaths.journalismListUrl, mode, page);
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts the current tab from page 1; old rows are dropped and
                // the adapter is told before the request, so they vanish even if the reply fails.
                page = 1;
                switch (mode) {
                    case 0:
                        // 清除原有数据
                        messageAdapter.clear();
                        messageAdapter.notifyDataSetChanged();
                        loadData(ApiPaths.messageListUrl, mode, page);
                        break;
                    case 1:
                        // 清除原有数据
                        journalismAdapter.clear();
                        journalismAdapter.notifyDataSetChanged();
                        loadData(ApiPaths.journalismListUrl, mode, page);
                        break;
                }
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        setupRecyclerView(rvMessage, 2);
    }

    /**
     * Both tab labels land here. Each branch restyles the tabs, resets mode and page, empties and
     * rebinds the chosen adapter, then loads its first page.
     */
    @Event(value = {R.id.tv_information, R.id.tv_message})
    private void onClick(View v) {
        com.skydoves.elasticviews.ElasticAction.doAction(v, 400, 0.85f, 0.85f);
        switch (v.getId()) {
            case R.id.tv_information: //资讯
                resetTabs();
                tvInformation.setBackgroundResource(R.color.main_update_color);
                tvInformation.setTextColor(ContextCompat.getColor(this, R.color.white));
                // mode must change here so the refresh listeners use the news URL from now on.
                mode = 1;
                page = 1;
                journalismAdapter.clear();
                journalismAdapter.notifyDataSetChanged();
                rvMessage.setAdapter(journalismAdapter);
                loadData(ApiPaths.journalismListUrl, mode, page);
                break;
            case R.id.tv_message: //消息
                resetTabs();
                tvMessage.setBackgroundResource(R.color.main_update_color);
                tvMessage.setTextColor(ContextCompat.getColor(this, R.color.white));
                mode = 0;
                page = 1;
                messageAdapter.clear();
                messageAdapter.notifyDataSetChanged();
                rvMessage.setAdapter(messageAdapter);
                loadData(ApiPaths.messageListUrl, mode, page);
                break;
        }
    }

    /**
     * Returns both tabs to the unselected colours; the caller then highlights the tapped one.
     */
    private void resetTabs() {
        tvMessage.setBackgroundResource(R.color.main_background);
        tvMessage.setTextColor(ContextCompat.getColor(this, R.color.black));
        tvInformation.setBackgroundResource(R.color.main_background);
        tvInformation.setTextColor(ContextCompat.getColor(this, R.color.black));
    }

    /**
     * The parameters shadow the fields of the same names. Only the page number is sent, as a
     * string under "page", and mode goes to the callback; e.g. loadData(journalismListUrl, 1, 2)
     * posts page "2" and parses the reply as news items.
     */
    private void loadData(String url, int mode, int page) {
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("page", "" + page);

        HttpHelper.getInstance().request(MyApplication.buildUserUrl(url),
                postParams,
                spinKit,
                new MessageListCallback(mode));
    }

    // 已读消息标记
    private void markAsRead(int messageID) {
        // The message id is filled into markReadUrl with String.format.
        String url = String.format(ApiPaths.markReadUrl, messageID);
        // No parameters and no callback are given, so nothing here waits for or reacts to the
        // reply.
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(url), null, spinKit, null);
    }

    /**
     * Handles one list reply for the tab recorded in type; it writes the parsed page into the
     * messages or journalisms field, which the branches below then read.
     */
    private class MessageListCallback implements HttpHelper.ResponseCallback {
        private int type = 0;

        public MessageListCallback(int type) {
            this.type = type;
        }

        @Override
        public void onResponse(String response) {
            try {
                // A null list counts as a failed load (also when parsing throws), an empty list as
                // no more data.
                String responseData = parseDataString(response);

                switch (type) {
                    case 0:
                        // Replaces the field with the parsed page; the adapter receives these rows
                        // through addItems below.
                        messages = JSON.parseArray(responseData, MessageInfo.class);
                        break;
                    case 1:
                        journalisms = JSON.parseArray(responseData, JournalismInfo.class);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // The exception text is shown to the user and logged, as well as printed.
                showMessage(ex.toString());
                AppLog.error(ex.toString());
                if (type == 0) {
                    messages = null;
                } else {
                    journalisms = null;
                }
            }

            // Rows on page 1 hide the empty hint and finish the refresh; rows on a later page
            // finish load-more; nothing on page 1 shows the hint and marks the refresh failed;
            // nothing on a later page ends load-more and steps page back.
            if (type == 0) {
                if (messages != null && messages.size() > 0) {
                    messageAdapter.addItems(messages);
                    messageAdapter.notifyDataSetChanged();
                    // The listener is set again on every non-empty page; it looks the item up by
                    // position when tapped, so it reads rows from the adapter at tap time.
                    messageAdapter.setListener(new MessageAdapter.MessageItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Marks the message read before opening the order detail, which gets
                            // the message's order id under "id".
                            markAsRead(messageAdapter.getItem(position).getId());
                            Intent intent = new Intent();
                            intent.putExtra("id", messageAdapter.getItem(position).getOrder_id());
                            navigateTo(intent, OrderDetailActivity.class);
                        }
                    });

                    if (page > 1) {
                        refreshLayout.finishLoadMore(true);
                    } else {
                        notInfo.setVisibility(View.GONE);
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    if (page > 1) {
                        if (messages == null) {
                            refreshLayout.finishLoadMore(false);
                        } else {
                            // In SmartRefreshLayout the third argument marks that there is no more
                            // data, so the footer stops offering load-more; this is the empty-list
                            // case, while a null list ends load-more as failed.
                            refreshLayout.finishLoadMore(0, true, true);
                        }

                        // Rolls page back because nothing was appended; e.g. a load-more to page 4
                        // that returns an empty list leaves page at 3.
                        page--;
                    } else {
                        // 显示无数据提示
                        notInfo.setVisibility(View.VISIBLE);
                        // The first page is reported as a failed refresh, also when it arrived as
                        // an empty list.
                        refreshLayout.finishRefresh(false);

                    }
                }
            } else if (type == 1) {
                // Same handling as the messages branch, with the news adapter and
                // NewsDetailActivity.
                if (journalisms != null && journalisms.size() > 0) {
                    journalismAdapter.addItems(journalisms);
                    journalismAdapter.notifyDataSetChanged();
                    journalismAdapter.setListener(new JournalismAdapter.JournalismItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent();
                            // The news id is passed as an Integer extra under "id".
                            intent.putExtra("id", Integer.valueOf(journalismAdapter.getItem(position).getId()));
                            navigateTo(intent, NewsDetailActivity.class);
                        }
                    });

                    if (page > 1) {
                        refreshLayout.finishLoadMore(true);
                    } else {
                        notInfo.setVisibility(View.GONE);
                        refreshLayout.finishRefresh(true);
                    }
                } else {
                    if (page > 1) {
                        if (journalisms == null) {
                            refreshLayout.finishLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore(0, true, true);
                        }

                        page--;
                    } else {
                        // 显示无数据提示
                        notInfo.setVisibility(View.VISIBLE);
                        refreshLayout.finishRefresh(false);

                    }
                }

            }
        }
    }

}
