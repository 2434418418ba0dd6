/*
 * Shows course entries with a cover image, a label chosen by course type and an update time, and
 * supports paged loading. addItems appends a page and clear empties the list for a reload. Neither
 * notifies the RecyclerView, so the caller refreshes it afterwards. A row tap reports its position
 * and the course id as a string. The id is read from the list at tap time, so it follows the
 * list's current contents.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.CourseInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

public class CourseUpdateAdapter extends RecyclerView.Adapter<CourseUpdateAdapter.CourseUpdateViewHolder> {

    private Context context;
    private List<CourseInfo> courseList;
    private OnCourseClickListener listener;

    public CourseUpdateAdapter(List<CourseInfo> courseList, Context context) {
        this.courseList = courseList;
        this.context = context;
    }

    /**
     * With no list yet, the adapter adopts the given list itself, so later appends also change
     * that caller-owned list. Otherwise the items are added to the end of the current list.
     */
    public void addItems(List<CourseInfo> items) {
        if (courseList == null) {
            courseList = items;
        } else {
            courseList.addAll(items);
        }
    }

    /**
     * Does nothing when no list exists yet, so it can be called before the first page arrives.
     */
    public void clear() {
        if (courseList != null) {
            courseList.clear();
        }
    }

    class CourseUpdateViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView course;
        private TextView updateTime;
        CourseUpdateViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_course_experience);
            course = view.findViewById(R.id.tv_course);
            updateTime = view.findViewById(R.id.tv_update);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id comes from the current list and is turned into a string, so an id of
                    // 42 becomes "42". setListener must have been called before the first tap.
                    listener.onCourseClick(getAdapterPosition(), String.valueOf(courseList.get(getAdapterPosition()).getId()));
                }
            });
        }
    }

    @Override
    public CourseUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recen_updates, parent, false);
        return new CourseUpdateViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CourseUpdateViewHolder holder, int position) {
        HttpHelper.getInstance().loadImage(courseList.get(position).getThumb(), holder.cover);
        // Type 0 shows the volume text and type 1 shows the featured category text. Any other
        // value, for example 2, falls through to the title.
        if (courseList.get(position).getType() == 0) {
            holder.course.setText(courseList.get(position).getVolume_text());
        } else if (courseList.get(position).getType() == 1) {
            holder.course.setText(courseList.get(position).getFeatured_category_text());
        } else {
            holder.course.setText(courseList.get(position).getTitle());
        }

        holder.updateTime.setText(courseList.get(position).getPublic_time() + "更新");
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matches the null handling in addItems and clear.
        return courseList == null ? 0 : courseList.size();
    }

    public void setListener (OnCourseClickListener listener) {
        this.listener = listener;
    }

    public interface OnCourseClickListener {
        void onCourseClick(int position, String courseId);
    }
}
