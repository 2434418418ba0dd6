/*
 * Lists courses of the kind named by the "type" extra, with a grade bar, paging and a
 * click-through to VideoDetailActivity. initViews sets the caption, sends the grade request, and
 * then either loads page 1 or, for "mine", only checks the course count. GradeCallback fills the
 * grade bar, and CourseCallback appends pages to courseAdapter. The fields gradeId and page are
 * shared by the refresh, load-more and grade-click handlers and are read again by CourseCallback
 * when each answer arrives. The empty view is shown by CourseCallback on an empty first page, or
 * by CountCallback when it gets code 1.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.CourseUpdateAdapter;
import cm.hetao.chenshi.adapter.GradeSubjectAdapter;
import cm.hetao.chenshi.entity.CourseInfo;
import cm.hetao.chenshi.entity.GradeInfo;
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

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_list)
public class VideoListActivity extends BaseActivity {
    @ViewInject(R.id.rv_grade)
    private RecyclerView gradeRecycler;
    @ViewInject(R.id.rv_video)
    private RecyclerView videoRecycler;

    @ViewInject(R.id.spin_kit)
    private SpinKitView loadingView;
    @ViewInject(R.id.not_info)
    private View emptyView;

    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;

    private String pageTitle = "";
    /**
     * Selects the course endpoint and decides whether the grade bar is shown. It is also passed on
     * to the detail page.
     */
    private String pageType = "";
    /**
     * Starts empty, the same id as the prepended 全部 entry, so the first load and that entry
     * request the same list.
     */
    private String gradeId = "";
    /**
     * The last page requested, counted from 1.
     */
    private int page = 1;

    List<CourseInfo> courses = new ArrayList<>();
    CourseUpdateAdapter courseAdapter = null;

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        pageTitle = intent.getStringExtra("title");
        pageType = intent.getStringExtra("type");

        // 精选和预习页面隐藏年级列表
        if ("featured".equals(pageType)||"preview".equals(pageType))
            gradeRecycler.setVisibility(View.GONE);
        else
            gradeRecycler.setVisibility(View.VISIBLE);

        // 设置顶部
        setMode(MODE_BACK);
        // The caption comes from the "title" extra.
        setCaption(pageTitle);
        setupRecycler();
        // 设置刷新
        setupRefresh();

        String reqGrades = String.format(ApiPaths.OPTION_LIST_FORMAT, "grade");
        // Grades use buildUrl, while course requests use buildUserUrl.
        HttpHelper.getInstance().get(MyApplication.buildUrl(reqGrades), null, loadingView, new GradeCallback());

        //实例化课程列表
        courseAdapter = new CourseUpdateAdapter(courses, VideoListActivity.this);
        // courseAdapter exists before any answer, whether or not the grades come. The refresh and
        // grade-click handlers use it.
        videoRecycler.setAdapter(courseAdapter);

        // "mine"单独请求接口，根据返回码决定是否显示无数据提示
        if ("mine".equals(pageType)){
            // For "mine", only the count request is made at first. Its courses load on a refresh
            // or a grade click.
            HttpHelper.getInstance().get(MyApplication.buildUserUrl(ApiPaths.MY_COURSES),null, loadingView, new CountCallback());
        }
        else{
            // 初始加载
            loadCourses(gradeId, page);
        }
    }

    private void setupRecycler() {
        // The grade bar is always given its horizontal layout here, even when initViews has hidden
        // it.
        setupRecyclerView(videoRecycler, 2,2);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gradeRecycler.setLayoutManager(layoutManager);
        // 增加回弹效果
        OverScrollDecoratorHelper.setUpOverScroll(gradeRecycler, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }

    private void setupRefresh() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised first. CourseCallback moves it back one step when that page
                // is empty or fails.
                page++;
                loadCourses(gradeId, page);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing before the reload matters because CourseCallback appends, so without it
                // page 1 would be added after the old items.
                courseAdapter.clear();
                courseAdapter.notifyDataSetChanged();
                page = 1;
                loadCourses(gradeId, page);
            }
        });
    }

    private void loadCourses(String grade, int page) {
        Map<String, String> params = new HashMap<>();
        // An empty grade is sent as-is, and the page is sent as a decimal string.
        params.put("grade", grade);
        params.put("page", "" + page);

        // 格式化URL，并请求该URL的数据，结果回调给onResponse方法进行处理
        String reqCourses = String.format(ApiPaths.COURSE_LIST_FORMAT, pageType);
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(reqCourses),
                params, loadingView, new VideoListActivity.CourseCallback());
    }

    // 返回码为1时显示无数据提示
    private class CountCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String res) {//The response information
            // code stays 0 when parsing fails, so the empty view appears only when the returned code
            // is exactly 1.
            int code = 0;
            try {
                // Only the code of the answer is used. Its data is ignored, and the course list is
                // left untouched.
                code = parseSuccessCode(res);
            } catch (Exception ex) {
                ex.printStackTrace();
                BaseActivity.showMessage(ex.toString());
                AppLog.error(ex.toString());
            }

            if (1 == code) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private class CourseCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String res) {
            try {
                String data = parseDataString(res);
                // Each parsed page replaces the course field, and the adapter receives it through
                // addItems.
                courses = JSON.parseArray(data, CourseInfo.class);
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
                courseAdapter.setListener(new CourseUpdateAdapter.OnCourseClickListener() {
                    @Override
                    public void onCourseClick(int position, String course_id) {
                        Intent intent = new Intent();
                        intent.putExtra("id", course_id);
                        // The detail page receives the list type as well as the course id.
                        intent.putExtra("type", pageType);
                        navigateTo(intent, VideoDetailActivity.class);
                    }
                });

                // page is read as it stands when the answer arrives. Above 1 it only ends the
                // load-more. At 1 it also hides any empty view left from before.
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
                    // A failed parse ends the load-more as failed. An empty list also sets the "no
                    // more data" flag, which stops further load-more.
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
                    // An empty or failed first page shows the empty view and ends the refresh as
                    // failed.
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
                // An entry with an empty id is put first in the grade bar. Choosing it requests
                // grade "", the same as the initial load.
                GradeInfo gradeAll = new GradeInfo();
                gradeAll.setName("全部");
                gradeAll.setId("");
                grades.add(0, gradeAll);
                // 设置年级选择事件
                GradeSubjectAdapter gradeAdapter = new GradeSubjectAdapter(grades, VideoListActivity.this, 0);
                gradeRecycler.setAdapter(gradeAdapter);
                gradeAdapter.setOnItemClickListener(new GradeSubjectAdapter.OnGradeClickListener() {
                    // 选择年级事件
                    @Override
                    public void onGradeClick(int position, String grade_id) {
                        // 加载该年级的内容
                        courseAdapter.clear();
                        // Clear, reset to page 1, then load, in that order, so the chosen grade's
                        // courses replace the current list instead of adding to it.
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
