/*
 * Lets the user rate and review the teacher of an order. initViews reads order_id and teacher_id
 * from the intent and fetches that teacher's detail, which fills in the photo and a hint worded by
 * gender. The submit button checks that a rating and non-blank text were given, then posts
 * order_id, stars and content. A success code of 1 closes the screen, and 0 asks the user to
 * retry.
 */
package cm.hetao.chenshi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import cm.hetao.chenshi.ApiPaths;
import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.TeacherDetailInfo;
import cm.hetao.chenshi.util.HttpHelper;
import cm.hetao.chenshi.util.AppLog;

import com.github.ybq.android.spinkit.SpinKitView;
import com.skydoves.elasticviews.ElasticAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_question_comment)
public class QuestioningCommentActivity extends BaseActivity {

    @ViewInject(R.id.rb_question_comment_stars) private RatingBar  ratingBar;
    @ViewInject(R.id.et_question_comment_content) private EditText contentEdit;
    @ViewInject(R.id.spin_kit)                  private SpinKitView   loadingView;
    @ViewInject(R.id.iv_question_comment_pic)      private ImageView teacherPhoto;

    /**
     * Set from the intent in loadTeacherDetail, which initViews calls, so it is filled before any
     * submit; it is -1 when the extra is absent.
     */
    private int orderId;

    @Override
    protected void initViews() {
        setMode(MODE_BACK);
        setCaption("评价");
        loadTeacherDetail();
    }

    private void loadTeacherDetail() {
        orderId = getIntent().getIntExtra("order_id", -1);
        int teacherId = getIntent().getIntExtra("teacher_id", -1);
        //获取明师详情
        String url = String.format(ApiPaths.TEACHER_DETAIL, teacherId);
        // teacherId, which is -1 when absent, is formatted into the detail path; the GET carries
        // no parameters.
        HttpHelper.getInstance().get(MyApplication.buildUserUrl(url), null, loadingView, new TeacherDetailCallback());
    }

    @Event({R.id.iv_question_comment_submit})
    private void onClick(View v) {
        ElasticAction.doAction(v, 400, 0.85F, 0.85F);
        float stars = ratingBar.getRating();
        // A rating below 0.5, that is no star set, counts as unset and stops the submit.
        if (stars < 0.5) {
            Toast.makeText(context, "您必须设置星级", Toast.LENGTH_SHORT).show();
            return;
        }
        // Because the text is trimmed, input of only spaces is rejected as empty, and the trimmed
        // text is what gets sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "您必须输入评价内容", Toast.LENGTH_SHORT).show();
            return;
        }
        //提交评论信息
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        // Stars are sent as the RatingBar's raw float, for example 4.0.
        params.put("stars", stars);
        params.put("content", content);
        HttpHelper.getInstance().post(MyApplication.buildUserUrl(ApiPaths.SUBMIT_COMMENT), params, loadingView, new CommentSubmitCallback());
    }

    private class CommentSubmitCallback implements HttpHelper.ResponseCallback {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // A reply without an integer "success" throws here and lands in the catch, which
                // shows the exception text.
                int flag = obj.getInt("success");
                switch (flag) {
                    case 0:
                        Toast.makeText(context, "评价失败,点击重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(context, "评价成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                    // Any other code is ignored, and the screen stays open without a message.
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }
        }
    }

    private class TeacherDetailCallback implements HttpHelper.ResponseCallback {
        /**
         * Stays null if parsing fails, which skips the photo and the hint.
         */
        private TeacherDetailInfo teacher = null;
        @Override
        public void onResponse(String response) {
            try {
                teacher = parseResponse(response, TeacherDetailInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(e.toString());
                AppLog.error(e.toString());
            }
            if (teacher != null) {
                // The photo path is appended to apiBaseUrl, and the same fallback drawable is
                // passed for both image arguments.
                String url = MyApplication.apiBaseUrl + teacher.getPhoto();
                HttpHelper.getInstance().loadImage(teacherPhoto, url, R.drawable.general_mingshi_no,
                        R.drawable.general_mingshi_no);
                // Only the exact value "女" picks "她"; any other gender, null included, gets "他".
                String pronoun = "女".equals(teacher.getGender()) ? "她" : "他";
                contentEdit.setHint("留下您对" + pronoun + "的评价");
            }
        }
    }
}
