/*
 * Teacher detail screen: it formats the teacher_id extra into the detail path, loads it with user
 * parameters, and fills photo, name, star rating and two lists from one parsed TeacherDetailInfo.
 * The video list gets a CourseExperienceAdapter whose clicks open VideoDetailActivity for the
 * tapped video. The comment list gets a TeacherCommentAdapter. Both adapters are created only
 * after the response arrives.
 */
package cm.hetao.chenshi.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.adapter.CourseExperienceAdapter;
import cm.hetao.chenshi.adapter.TeacherCommentAdapter;
import cm.hetao.chenshi.entity.TeacherDetailInfo;
import cm.hetao.chenshi.util.HttpHelper;

import com.github.ybq.android.spinkit.SpinKitView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 名师详情：照片、姓名、星级、名师的视频和评价
 */
@ContentView(R.layout.activity_teacher_detail)
public class TeacherDetailActivity extends BaseActivity {
    @ViewInject(R.id.iv_teacher_photo)
    private ImageView photoView;
    @ViewInject(R.id.tv_teacher_name)
    private TextView nameText;
    @ViewInject(R.id.rb_teacher_stars)
    private RatingBar starsBar;
    @ViewInject(R.id.rv_teacher_videos)
    private RecyclerView videoList;
    @ViewInject(R.id.rv_teacher_comments)
    private RecyclerView commentList;
    @ViewInject(R.id.spin_kit)
    private SpinKitView spinKit;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("名师详情");
        setupRecyclerView(videoList, 2);
        setupRecyclerView(commentList);
        String url = String.format(ApiPaths.TEACHER_DETAIL, getIntent().getStringExtra("teacher_id"));
        HttpHelper.getInstance().request(MyApplication.buildUserUrl(url), null, spinKit, new HttpHelper.ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // Final so the click listener can index into the same video list the adapter was
                // built from.
                final TeacherDetailInfo teacher = parseResponse(response, TeacherDetailInfo.class);
                if (teacher == null) {
                    return;
                }
                // The same drawable is passed for both resource arguments, and the photo path gets
                // apiBaseUrl in front.
                HttpHelper.getInstance().loadImage(photoView, MyApplication.apiBaseUrl + teacher.getPhoto(),
                        R.drawable.general_mingshi_no, R.drawable.general_mingshi_no);
                nameText.setText(teacher.getName());
                // The rating value goes straight to the RatingBar without scaling.
                starsBar.setRating(teacher.getStars());
                CourseExperienceAdapter videoAdapter = new CourseExperienceAdapter(teacher.getVideos(), TeacherDetailActivity.this);
                videoAdapter.setListener(new CourseExperienceAdapter.OnCourseClickListener() {
                    @Override
                    public void onCourseClick(int position) {
                        Intent intent = new Intent();
                        // The numeric video id is turned into a String for the id extra; for
                        // example, 42 becomes "42".
                        intent.putExtra("id", String.valueOf(teacher.getVideos().get(position).getId()));
                        navigateTo(intent, VideoDetailActivity.class);
                    }
                });
                videoList.setAdapter(videoAdapter);
                // Comments get no click handling.
                commentList.setAdapter(new TeacherCommentAdapter(teacher.getComments(), TeacherDetailActivity.this));
            }
        });
    }
}
