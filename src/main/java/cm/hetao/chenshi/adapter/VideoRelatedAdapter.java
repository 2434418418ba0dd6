/*
 * Shows video chapters, each as a title with a nested RecyclerView of that chapter's videos. Every
 * bind builds a fresh VideoCourseListAdapter over the chapter's own video list. A tap on a video
 * opens VideoDetailActivity with the course id as an extra. addItems and clear change the chapter
 * list in place without notifying the RecyclerView.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.activity.BaseActivity;
import cm.hetao.chenshi.activity.VideoDetailActivity;
import cm.hetao.chenshi.entity.VideoRelatedInfo;

import java.util.List;

public class VideoRelatedAdapter extends RecyclerView.Adapter<VideoRelatedAdapter.VideoRelatedViewHolder> {

    private Context context;
    /**
     * Used only to configure each nested RecyclerView when its holder is created.
     */
    protected BaseActivity activity;
    private List<VideoRelatedInfo> videoList;

    public VideoRelatedAdapter(List<VideoRelatedInfo> videoList, Context context, BaseActivity activity) {
        this.videoList = videoList;
        this.context = context;
        this.activity = activity;
    }

    /**
     * With no list yet, the given list is adopted by reference. Otherwise the chapters are added
     * to the end.
     */
    public void addItems(List<VideoRelatedInfo> items) {
        if (videoList == null) {
            videoList = items;
        } else {
            videoList.addAll(items);
        }
    }

    /**
     * 清空章节（界面重新加载时）
     */
    public void clear() {
        // Does nothing when no list exists yet.
        if (videoList != null) {
            videoList.clear();
        }
    }

    class VideoRelatedViewHolder extends RecyclerView.ViewHolder {
        private TextView chapter;
        private RecyclerView courseList;
        VideoRelatedViewHolder(View view) {
            super(view);
            chapter = view.findViewById(R.id.txt_parentname);
            courseList = view.findViewById(R.id.rv_courseExperience);
            courseList.setBackgroundResource(R.color.white);
            // The nested list is configured once per holder rather than on every bind. This works
            // because only its adapter changes from one chapter to the next.
            activity.setupRecyclerView(courseList, 2, 0);
        }
    }

    @Override
    public VideoRelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_related, parent, false);
        return new VideoRelatedViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(VideoRelatedViewHolder holder, final int position) {
        holder.chapter.setText(videoList.get(position).getChapter());

        // A new inner adapter on every bind makes a reused holder show the videos of the chapter
        // now bound to it, not those of a previous chapter.
        final VideoCourseListAdapter courseAdapter = new VideoCourseListAdapter(videoList.get(position).getVideo_list(), context);
        holder.courseList.setAdapter(courseAdapter);

        courseAdapter.setListener(new VideoCourseListAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int position, String courseId) {
                Intent intent = new Intent(context, VideoDetailActivity.class);
                intent.putExtra("id", courseId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero chapters.
        return videoList == null ? 0 : videoList.size();
    }
}
