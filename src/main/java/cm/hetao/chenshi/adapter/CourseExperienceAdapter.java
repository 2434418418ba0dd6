/*
 * Binds video detail records to course cards: a cover image loaded through HttpHelper, the
 * teacher's name, the title, the update time and the hit count. A tap on any row is passed to the
 * listener as the adapter position, and the caller maps that position back to its own list. There
 * is no paging support; the list passed to the constructor is shown as it is.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.VideoDetailInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

public class CourseExperienceAdapter extends RecyclerView.Adapter<CourseExperienceAdapter.CourseExperienceViewHolder> {

    private Context context;
    private List<VideoDetailInfo> courseList;
    /**
     * Must be set through setListener before the first tap, because the click handler calls it
     * without checking for null.
     */
    private OnCourseClickListener listener;

    public CourseExperienceAdapter(List<VideoDetailInfo> courseList, Context context) {
        this.courseList = courseList;
        this.context = context;
    }

    class CourseExperienceViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView title;
        private TextView teacher;
        private TextView hits;
        private TextView updateTime;
        private RatingBar rating;

        CourseExperienceViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_course_experience);
            title = view.findViewById(R.id.tv_course);
            teacher = view.findViewById(R.id.tv_nickName);
            rating = view.findViewById(R.id.rb_score);
            hits = view.findViewById(R.id.tv_onLine);
            updateTime = view.findViewById(R.id.tv_update);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1) if the item is gone before layout, and that
                    // value is passed on unchanged.
                    listener.onCourseClick(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public CourseExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_experience, parent, false);
        return new CourseExperienceViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CourseExperienceViewHolder holder, int position) {
        HttpHelper.getInstance().loadImage(courseList.get(position).getThumb(), holder.cover);
        // Each record must carry a teacher object, because its name is read without a null check.
        holder.teacher.setText(courseList.get(position).getTeacher().getName());
        holder.title.setText(courseList.get(position).getTitle());
        // The time text is followed by a fixed suffix that marks it as an update time.
        holder.updateTime.setText(courseList.get(position).getPublic_time() + "更新");
        holder.hits.setText(courseList.get(position).getHits());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return courseList == null ? 0 : courseList.size();
    }

    public void setListener (OnCourseClickListener listener) {
        this.listener = listener;
    }

    public interface OnCourseClickListener {
        void onCourseClick(int position);
    }
}
