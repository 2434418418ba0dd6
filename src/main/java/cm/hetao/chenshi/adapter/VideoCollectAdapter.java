/*
 * Lists collected or visited videos, each row showing a cover, name and guide price taken from the
 * nested object of a CollectionInfo. The class extends the raw RecyclerView.Adapter, so
 * onCreateViewHolder and onBindViewHolder hand off to the public inflateViewHolder and bindItem.
 * bindItem casts the holder back to VideoCollectViewHolder. A tap passes the row's current
 * position to the single listener, and the caller decides what that position opens.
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
import cm.hetao.chenshi.entity.CollectionInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 视频收藏/足迹适配器. The video twin of CollectMallAdapter: rows are built from the same
 * item_collect_mall layout and clicks are passed on by position.
 */
public class VideoCollectAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CollectionInfo> items;
    private VideoItemClickListener listener;

    public VideoCollectAdapter(List<CollectionInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row comes from item_collect_mall, whatever the view type.
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because inflateViewHolder is the only source of holders in this adapter.
        bindItem((VideoCollectViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public VideoCollectViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_mall, parent, false);
        return new VideoCollectViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(VideoCollectViewHolder holder, int pos) {
        // A null list entry and a null nested object both leave video null, and every field below
        // then falls back to empty text or the placeholder.
        CollectionInfo.ObjectBean video = items.get(pos) == null ? null : items.get(pos).getObject();
        // 视频封面: the first image, prefixed with the site host; null when there is none.
        String imgUrl = null;
        if (video != null && video.getImages() != null && video.getImages().size() > 0) {
            // Only the first image is shown; for a null or empty list imgUrl stays null.
            imgUrl = MyApplication.siteHost + video.getImages().get(0);
        }
        HttpHelper.getInstance().loadImage(holder.icon, imgUrl, R.drawable.general_kecheng_no, R.drawable.general_kecheng_no);
        // 视频名称
        holder.name.setText(video == null ? "" : video.getName());
        // 视频价格, e.g. 12.5 gives "￥12.5"; left empty when the video has no price.
        holder.price.setText(video == null || video.getGuide_price() == null ? "" : "￥" + video.getGuide_price());
    }

    class VideoCollectViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;                 //视频封面
        TextView name;                  //视频名称
        TextView price;                 //视频价格

        public VideoCollectViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_collect_mall_icon);
            name = itemView.findViewById(R.id.tv_collect_mall_name);
            price = itemView.findViewById(R.id.tv_collect_mall_price);

            // The whole row is clickable; the position is read at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so a moved row reports its current
                        // index.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface VideoItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; null stops taps from being reported.
     */
    public void setListener(VideoItemClickListener listener) {
        this.listener = listener;
    }
}
