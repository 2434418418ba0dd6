/*
 * Shows recently updated courses with a cover, the title and an update time, and supports paged
 * loading through addItems and clear. Neither method notifies the RecyclerView. Cover paths are
 * relative and are completed with the application's base URL before HttpHelper loads them. A row
 * tap reports its position and the course id as a string, both read from the list at tap time.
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

import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.Course2Info;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

public class RecentUpdateAdapter extends RecyclerView.Adapter<RecentUpdateAdapter.RecentUpdateViewHolder> {

    private Context context;
    private List<Course2Info> courseList;
    private OnCourseClickListener listener;

    public RecentUpdateAdapter(List<Course2Info> courseList, Context context) {
        this.courseList = courseList;
        this.context = context;
    }

    /**
     * With no list yet, the given list is adopted by reference, so later appends also change that
     * caller-owned list. Otherwise the page is added to the end.
     */
    public void addItems(List<Course2Info> items) {
        if (courseList == null) {
            courseList = items;
        } else {
            courseList.addAll(items);
        }
    }

    /**
     * Does nothing when no list exists yet.
     */
    public void clear() {
        if (courseList != null) {
            courseList.clear();
        }
    }

    class RecentUpdateViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView course;
        private TextView updateTime;
        RecentUpdateViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_course_experience);
            course = view.findViewById(R.id.tv_course);
            updateTime = view.findViewById(R.id.tv_update);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read at tap time and turned into a string with String.valueOf. The
                    // listener must already be set.
                    listener.onCourseClick(getAdapterPosition(), String.valueOf(courseList.get(getAdapterPosition()).getId()));
                }
            });
        }
    }

    @Override
    public RecentUpdateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recen_updates, parent, false);
        return new RecentUpdateViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecentUpdateViewHolder holder, int position) {
        // The base URL and the image path are joined by plain string concatenation. Any separator
        // between them must already be part of one of the two values.
        HttpHelper.getInstance().loadImage(MyApplication.apiBaseUrl + courseList.get(position).getImage(), holder.cover);
        holder.course.setText(courseList.get(position).getTitle());
        holder.updateTime.setText(courseList.get(position).getPublic_time() + "更新");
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
        void onCourseClick(int position, String courseId);
    }
}
