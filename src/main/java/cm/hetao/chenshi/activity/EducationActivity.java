/*
 * Requests the early-education title list once in initViews and fills a SubjectChoiceAdapter with
 * the titles. A tap opens EducationDetailActivity with the tapped title and a fixed education
 * label. The list request uses buildUrl, so no user id or token is sent.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.SubjectChoiceAdapter;
import cm.hetao.chenshi.util.HttpHelper;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 早教知识：文章标题列表，点击打开文章详情
 */
@ContentView(R.layout.activity_education)
public class EducationActivity extends BaseActivity {
    @ViewInject(R.id.rv_education)
    private RecyclerView educationList;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("早教知识");
        setupRecyclerView(educationList, 2);
        HttpHelper.getInstance().request(MyApplication.buildUrl(ApiPaths.EDUCATION_LIST), null, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                String data = parseDataString(response);
                // When parseDataString gives null, the list is left without an adapter and nothing
                // else happens.
                if (data == null) {
                    return;
                }
                // Final so the click listener below can look up the tapped title by its position.
                final List<String> titles = JSON.parseArray(data, String.class);
                SubjectChoiceAdapter adapter = new SubjectChoiceAdapter(titles, EducationActivity.this, 0);
                adapter.setOnItemClickListener(new SubjectChoiceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent();
                        intent.putExtra("education", "早教知识");
                        // The detail screen receives the title text itself, not an id.
                        intent.putExtra("title", titles.get(position));
                        navigateTo(intent, EducationDetailActivity.class);
                    }
                });
                educationList.setAdapter(adapter);
            }
        });
    }
}
