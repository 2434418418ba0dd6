/*
 * Runs a course search for the keyword passed in the launching intent and lists the matches.
 * initViews sends the keyword to the search endpoint. ResultResponseListener parses the reply into
 * Course2Info items. If there are matches, it binds them with a click listener that opens
 * VideoDetailActivity for the tapped course. If there are none, it shows the no-info view and
 * binds an adapter built with null.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.RecentUpdateAdapter;
import cm.hetao.chenshi.entity.Course2Info;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 搜索结果界面
 */

@ContentView(R.layout.activity_search_result)
public class SearchResultActivity extends BaseActivity{

    @ViewInject(R.id.rv_search_result)
    private RecyclerView resultList;
    @ViewInject(R.id.not_info)
    private View notInfoView;

    /** 加载等待控件 */
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("搜索结果");
        setupRecyclerView(resultList, 2, 2);

        Intent intent = getIntent();
        // Without the extra, no request is made: the list gets no adapter and the no-info view
        // keeps its layout visibility.
        if (intent.hasExtra("keyword")) {
            String keyword = intent.getStringExtra("keyword");

            // The keyword is sent as a request parameter, not appended to the URL.
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyword", keyword);
            String url = MyApplication.buildUserUrl(ApiPaths.SEARCH_COURSE);
            HttpHelper.getInstance().request(url, params, spinKit, new ResultResponseListener());
        }
    }

    private class ResultResponseListener implements HttpHelper.ResponseCallback {

        @Override
        public void onResponse(String response) {
            // Local, so each response starts from null; a parse failure therefore falls into the
            // empty-state branch.
            List<Course2Info> searchResult = null;
            try {
                response = parseDataString(response);

                searchResult = JSON.parseArray(response, Course2Info.class);
            }catch (Exception ex){
                ex.printStackTrace();
                showMessage(ex.toString());
                AppLog.error(ex.toString());
            }
            // A null result from a failed parse and an empty list both go to the else branch.
            if (searchResult != null && searchResult.size() > 0) {
                notInfoView.setVisibility(View.GONE);
                RecentUpdateAdapter adapter = new RecentUpdateAdapter(searchResult,SearchResultActivity.this);
                resultList.setAdapter(adapter);
                adapter.setListener(new RecentUpdateAdapter.OnCourseClickListener() {
                    @Override
                    public void onCourseClick(int position, String courseId) {
                        Intent intent = new Intent();
                        // The course id comes from the adapter's callback, not from a lookup by
                        // position here.
                        intent.putExtra("id",courseId);
                        navigateTo(intent,VideoDetailActivity.class);
                    }
                });
            }else {
                notInfoView.setVisibility(View.VISIBLE);
                // Replaces any earlier adapter, so stale results are not left under the no-info
                // view.
                RecentUpdateAdapter adapter = new RecentUpdateAdapter(null,SearchResultActivity.this);
                resultList.setAdapter(adapter);
            }
        }
    }
}
