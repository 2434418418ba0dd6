/*
 * Lets the user pick a category and then one of its grades from lists loaded from the server, and
 * hands the chosen ids back to the screen that started it. initViews requests the categories, and
 * CategoryResponseListener binds them to the classify list. Tapping a category clears the current
 * grade choice and requests that category's grades, which GradeResponseListener binds to the grade
 * list. Tapping a grade records its id. The id fields are written by these click listeners and
 * read by onClick when the user confirms.
 */
package cm.hetao.chenshi.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.CategoryChoiceAdapter;
import cm.hetao.chenshi.entity.GradeInfo;
import cm.hetao.chenshi.entity.StoreProductCategoryInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.alibaba.fastjson.JSON;
import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 筛选Activity
 */
@ContentView(R.layout.activity_screen)
public class ScreenActivity extends BaseActivity {

    @ViewInject(R.id.rv_classify)
    private RecyclerView classifyList;
    @ViewInject(R.id.rv_grade)
    private RecyclerView gradeList;

    /** 加载等待控件 */
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    /** 加载的年级 */
    private List<GradeInfo> grades = null;

    private CategoryChoiceAdapter adapter;

    private String categoryId = "";
    private String categoryName = "";

    private String gradeId = "";
    private String gradeName = "";

    private String subjectId = "";
    private String subjectName = "";

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("筛选");
        setupRecyclerView(classifyList, 4, 2);
        setupRecyclerView(gradeList, 4, 2);

        String url = MyApplication.buildUserUrl(ApiPaths.SCREEN_URL);
        // No request parameters are sent; the spinner is passed along with the category callback.
        HttpHelper.getInstance().request(url, null, spinKit, new CategoryResponseListener());
    }

    @Event(R.id.tv_screen)
    private void onClick(View view){
        // Plays the elastic press animation on the tapped view before acting on the tap.
        ElasticAction.doAction(view, 400, 0.85f, 0.85f);
        switch (view.getId()){
            case R.id.tv_screen:
                Intent intent = new Intent();
                intent.putExtra("grade_id", gradeId);
                intent.putExtra("subject_id", subjectId);
                intent.putExtra("category_id", categoryId);
                // The result must be set before finish() for the caller to receive these extras in
                // its activity result.
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }
    private class CategoryResponseListener implements HttpHelper.ResponseCallback {
        /**
         * Kept in the listener so the item click below can map a position back to a category. It
         * stays null when parsing fails, and then no adapter is set.
         */
        private List<StoreProductCategoryInfo> categories = null;

        @Override
        public void onResponse(String response) {
            try {
                // Takes the payload out of the raw response through the base class, then parses it
                // as a JSON array.
                response = parseDataString(response);

                categories = com.alibaba.fastjson.JSON.parseArray(response, StoreProductCategoryInfo.class);
            } catch (Exception ex) {
                ex.printStackTrace();
                showMessage(ex.toString());
                AppLog.error(ex.toString());
            }
            if (categories != null) {
                adapter = new CategoryChoiceAdapter(categories, ScreenActivity.this, 1);
                classifyList.setAdapter(adapter);
                adapter.setOnItemClickListener(new CategoryChoiceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // A grade chosen under the previous category no longer applies.
                        gradeId = "";
                        gradeName = "";
                        // The position indexes the same list the adapter was built from, so
                        // get(position) is the tapped category.
                        categoryId = categories.get(position).getId();
                        categoryName = categories.get(position).getName();
                        // For example, a category id "7" gives SCREEN_URL + "?id=7". That URL then
                        // goes through buildUrl, not the buildUserUrl used for the first load.
                        String url = String.format("%s%s", ApiPaths.SCREEN_URL, "?id=" + categoryId);
                        url =  MyApplication.buildUrl(url);
                        HttpHelper.getInstance().request(url, null, spinKit, new GradeResponseListener());
                    }
                });
            }

        }
    }
    /**
     * A new instance is created for each category tap. Each response overwrites the shared grades
     * field, so the grade list always shows the response that arrived last.
     */
    private class GradeResponseListener implements HttpHelper.ResponseCallback{

        @Override
        public void onResponse(String response) {
            try {
                response = parseDataString(response);

                grades = JSON.parseArray(response, GradeInfo.class);
            }catch (Exception ex){
                AppLog.error(ex.toString());
                showMessage(ex.toString());
                // The previous category's grades are not shown as this one's.
                grades = new ArrayList<>();
            }
            // Guards against parseArray returning null; then the grade list keeps whatever adapter
            // it had.
            if (grades != null) {
                adapter = new CategoryChoiceAdapter(grades, ScreenActivity.this);
                gradeList.setAdapter(adapter);
                adapter.setOnItemClickListener(new CategoryChoiceAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Reads the shared grades field, so the position maps into the list that
                        // was bound most recently.
                        gradeId = grades.get(position).getId();
                        gradeName = grades.get(position).getName();
                    }
                });
            }
        }
    }


}
