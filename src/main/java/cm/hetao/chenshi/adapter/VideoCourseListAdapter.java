/*
 * Shows a plain text list of course titles, and the chapter rows of VideoRelatedAdapter use it as
 * their nested list. A row tap reports the position and the course id as a string, both read from
 * the list at tap time. The list is used as it was given, with no paging.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.CourseInfo;

import java.util.List;

public class VideoCourseListAdapter extends RecyclerView.Adapter<VideoCourseListAdapter.CourseItemViewHolder> {

    private Context context;
    private List<CourseInfo> courseList;
    /**
     * Must be set through setListener before the first tap, because the click handler calls it
     * without checking for null.
     */
    private OnCourseClickListener listener;

    public VideoCourseListAdapter(List<CourseInfo> courseList, Context context) {
        this.courseList = courseList;
        this.context = context;
    }

    class CourseItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        CourseItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_course);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is looked up in the current list at tap time and turned into a
                    // string, so an id of 7 is sent as "7".
                    listener.onCourseClick(getAdapterPosition(), String.valueOf(courseList.get(getAdapterPosition()).getId()));
                }
            });
        }
    }

    @Override
    public CourseItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_txtlist, parent, false);
        return new CourseItemViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CourseItemViewHolder holder, int position) {
        holder.title.setText(courseList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so a chapter with no video list shows an empty nested
        // list.
        return courseList == null ? 0 : courseList.size();
    }

    public void setListener (OnCourseClickListener listener) {
        this.listener = listener;
    }

    public interface OnCourseClickListener {
        void onCourseClick(int position, String courseId);
    }
}
