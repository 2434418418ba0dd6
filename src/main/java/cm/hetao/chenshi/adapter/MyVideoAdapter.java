/*
 * Lists the user's videos, each row showing a cover thumbnail, an episode label and a creation
 * time. inflateViewHolder and bindItem back the RecyclerView callbacks and read items by position.
 * A tap reports both the position and the video's id as text to the listener from setListener.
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
import cm.hetao.chenshi.entity.MyVideoInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Videos to show; a null list gives zero rows.
     */
    private List<MyVideoInfo> items;
    private MyVideoItemClickListener listener;

    public MyVideoAdapter(List<MyVideoInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MyVideoViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public MyVideoViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_video, parent, false);
        return new MyVideoViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(MyVideoViewHolder holder, int pos) {
        // Volume text fills the episode label and the creation time fills the update label, both
        // shown as given.
        holder.course.setText(items.get(pos).getVolume_text());
        holder.updateTime.setText(items.get(pos).getCreate_time());

        // The thumbnail value goes to HttpHelper as is, with no site host prefix.
        HttpHelper.getInstance().loadImage(items.get(pos).getThumb(), holder.thumb);
    }

    class MyVideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;            // 封面
        private TextView course;               //剧集
        private TextView updateTime;           //更新时间

        MyVideoViewHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.iv_course_experience);
            course = itemView.findViewById(R.id.tv_course);
            updateTime = itemView.findViewById(R.id.tv_update);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, both to report it and to look up the
                        // id. The id is turned into a string; for example, 42 becomes "42".
                        listener.onItemClick(getAdapterPosition(), String.valueOf(items.get(getAdapterPosition()).getId()));
                    }
                }
            });
        }
    }

    public interface MyVideoItemClickListener {

        void onItemClick(int pos, String videoId);
    }

    public void setListener(MyVideoItemClickListener listener) {
        this.listener = listener;
    }
}
