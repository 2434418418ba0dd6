/*
 * Lists courses of the kind named by the "type" extra in a two-column grid, with a grade filter,
 * paging and a keyword search. initViews sends the grade request and the first course request at
 * the same time. GradeCallback fills the grade bar, and CourseCallback appends each page of
 * courses to courseAdapter. The fields gradeId and page are shared by the refresh, load-more,
 * grade-click and search handlers. CourseCallback reads page at the moment the answer arrives, to
 * decide between refresh and load-more handling. Tapping a course opens VideoDetailActivity with
 * its id.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.GradeSubjectAdapter;
import cm.hetao.chenshi.adapter.RecentUpdateAdapter;
import cm.hetao.chenshi.entity.Course2Info;
import cm.hetao.chenshi.entity.GradeInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.skydoves.elasticviews.ElasticAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_list2)
public class VideoList2Activity extends BaseActivity {
    @ViewInject(R.id.rv_grade)
    private RecyclerView gradeRecycler;
    @ViewInject(R.id.rv_video)
    private RecyclerView videoRecycler;

    @ViewInject(R.id.et_search)
    private EditText searchEdit;

    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;
    @ViewInject(R.id.not_info)
    private View emptyView;

    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;

    private String pageTitle = "";
    /**
     * Selects the course list endpoint through COURSE_LIST_FORMAT and hides the grade bar for
     * "preview".
     */
    private String pageType = "";
    /**
     * Starts empty, the same id the prepended 全部 entry carries, so the first load and a click on
     * that entry ask for the same list.
     */
    private String gradeId = "";
    /**
     * The last page requested, counted from 1.
     */
    private int page = 1;

    List<Course2Info> courses = new ArrayList<>();
    RecentUpdateAdapter courseAdapter = null;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        pageType = intent.getStringExtra("type");

        setupRecycler();
        // 设置刷新
        setupRefresh();

        // Grades are fetched with buildUrl, while courses and search use buildUserUrl.
        String reqGrades = String.format(ApiPaths.OPTION_LIST_FORMAT, "grade");
        HttpHelper.getInstance().get(MyApplication.buildUrl(reqGrades), null, loadingView, new GradeCallback());

        //实例化课程列表
        courseAdapter = new RecentUpdateAdapter(courses, VideoList2Activity.this);
        // courseAdapter exists before any answer, whether or not the grades come. The refresh and
        // grade-click handlers use it.
        videoRecycler.setAdapter(courseAdapter);

        // 初始加载
        loadCourses(gradeId, page);
    }

    private void setupRefresh() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request. CourseCallback lowers it again if that
                // page comes back empty or fails.
                page++;
                loadCourses(gradeId, page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // CourseCallback appends with addItems, so the list is cleared first to make page
                // 1 replace it rather than add to it.
                courseAdapter.clear();
                courseAdapter.notifyDataSetChanged();
                page = 1;
                loadCourses(gradeId, page);
            }
        });
    }

    @Event({R.id.imgBack, R.id.tv_datermine})
    private void onClick(View view) {
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.tv_datermine: {
                String keyword = searchEdit.getText().toString().trim();
                if ("".equals(keyword)) {
                    // An empty or blank keyword sends no request.
                    showMessage("请输入有效的视频名称");
                }else {
                    // Search swaps in a new adapter built with a null list. From then on, refresh,
                    // grade clicks and CourseCallback all work on this new adapter.
                    courseAdapter = new RecentUpdateAdapter(null,this);
                    videoRecycler.setAdapter(courseAdapter);

                    // The search reply goes through CourseCallback, and with page reset to 1 it
                    // takes the refresh branch there: it shows or hides the empty view and
                    // finishes the refresh.
                    page = 1;
                    Map<String,String> params = new HashMap<>();
                    params.put("keyword",keyword);
                    params.put("page",""+page);
                    HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.SEARCH_COURSE), params, loadingView, new CourseCallback());
                }
                break;
            }
        }
    }

    private void setupRecycler() {
        setupRecyclerView(videoRecycler, 2,2);
        // The grade bar is hidden for "preview". Every other type gets a horizontal list with
        // overscroll bounce.
        if (pageType.equals("preview")){
            gradeRecycler.setVisibility(View.GONE);
        }
        else {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradeRecycler.setLayoutManager(layoutManager);
        // 增加回弹效果
        OverScrollDecoratorHelper.setUpOverScroll(gradeRecycler, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);}
    }

    /**
     * The grade is sent as-is, including the empty id, with the page as a decimal string.
     */
    private void loadCourses(String grade, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("grade", grade);
        params.put("page", "" + page);

        // 格式化URL，并请求该URL的数据，结果回调给onResponse方法进行处理
        String reqCourses = String.format(ApiPaths.COURSE_LIST_FORMAT, pageType);
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(reqCourses),
                params, loadingView, new CourseCallback());
    }

    private class CourseCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String res) {
            try {
                String data = parseDataString(res);
                // The course field is replaced by each parsed page. The adapter keeps what
                // addItems gave it.
                courses = JSON.parseArray(data, Course2Info.class);
            } catch (Exception ex) {
                AppLog.error(ex.toString());
                // A parse failure counts as no list, not as the previous one again.
                courses = null;
            }

            if (courses != null && courses.size() > 0) {
                // 加载数据
                courseAdapter.addItems(courses);
                courseAdapter.notifyDataSetChanged();
                // 设置点击课程事件
                courseAdapter.setListener(new RecentUpdateAdapter.OnCourseClickListener() {
                    @Override
                    public void onCourseClick(int position, String course_id) {
                        Intent intent = new Intent();
                        intent.putExtra("id", course_id);
                        navigateTo(intent, VideoDetailActivity.class);
                    }
                });

                // A later page only ends the load-more. Page 1 also hides the empty view, since it
                // may have been shown by an earlier empty result.
                if (page > 1) {
                    // 停止加载
                    refreshLayout.finishLoadMore(true);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // 停止刷新
                    refreshLayout.finishRefresh(true);
                }
            }
            // 无数据
            else {
                if (page > 1) {
                    // A failed parse ends the load-more as failed. An empty list ends it with the
                    // "no more data" flag, which stops further load-more.
                    if (courses == null) {
                        // 停止加载
                        refreshLayout.finishLoadMore(false);
                    } else {
                        // 停止加载，同时标志为所有数据加载完毕
                        refreshLayout.finishLoadMore(0, true, true);
                    }
                    // 恢复为当前一页
                    page--;
                }
                // 显示无数据提示
                else {
                    // An empty first page shows the empty view and ends the refresh as failed.
                    emptyView.setVisibility(View.VISIBLE);
                    // 停止刷新
                    refreshLayout.finishRefresh(false);
                }
            }
        }
    }

    private class GradeCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String res) {
            // 解析年级数据
            List<GradeInfo> grades = null;
            try {
                String data = parseDataString(res);
                grades = JSON.parseArray(data, GradeInfo.class);
            } catch (Exception ex) {
                AppLog.error(ex.toString());
            }

            // 处理返回数据
            if (grades != null) {
                // An entry with an empty id is added at index 0, so the grade bar starts with it.
                // Choosing it sends grade "" like the first load.
                GradeInfo gradeAll = new GradeInfo();
                gradeAll.setName("全部");
                gradeAll.setId("");
                grades.add(0, gradeAll);
                // 设置年级选择事件
                GradeSubjectAdapter gradeAdapter = new GradeSubjectAdapter(grades, VideoList2Activity.this, 0);
                gradeRecycler.setAdapter(gradeAdapter);
                gradeAdapter.setOnItemClickListener(new GradeSubjectAdapter.OnGradeClickListener() {
                    // 选择年级事件
                    @Override
                    public void onGradeClick(int position, String grade_id) {
                        // 加载该年级的内容
                        courseAdapter.clear();
                        // The same clear-then-reload order as refresh is used, so the chosen
                        // grade's page 1 replaces the list.
                        courseAdapter.notifyDataSetChanged();

                        gradeId = grade_id;
                        page = 1;
                        loadCourses(gradeId, page);
                    }
                });
            }
        }
    }
}
