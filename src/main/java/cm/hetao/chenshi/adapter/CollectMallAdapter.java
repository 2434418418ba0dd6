/*
 * Shows collected mall goods as RecyclerView rows, each with an image, a name and a price.
 * onCreateViewHolder and onBindViewHolder hand off to inflateViewHolder and bindItem, which read
 * the items list by position. A row tap goes through the holder to the listener from setListener,
 * which receives only the position. A null list shows no rows.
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

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class CollectMallAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Backing list, stored as the reference passed in; the caller's later changes appear once the
     * adapter is notified.
     */
    private List<CollectionInfo> items;
    /**
     * Optional; taps are ignored while it is null.
     */
    private CollectMallItemClickListener listener;

    public CollectMallAdapter(Context context, List<CollectionInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((CollectMallViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public CollectMallViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_collect_mall, parent, false);
        return new CollectMallViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(CollectMallViewHolder holder, int pos) {
        // Only the first image of the item's object is used, joined to the site host; for example,
        // images ["a.jpg"] give siteHost + "a.jpg". A missing item, object or image list, or an
        // empty list, leaves the URL null.
        String imgUrl = null;
        if(items.get(pos) != null && items.get(pos).getObject() != null && items.get(pos).getObject().getImages() != null && items.get(pos).getObject().getImages().size() > 0){
            imgUrl = MyApplication.siteHost  + items.get(pos).getObject().getImages().get(0);
        }
        // The same drawable is shown while loading and on failure, and FIT_XY stretches the
        // picture to the view's bounds.
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.drawable.general_kecheng_no)
                .setFailureDrawableId(R.drawable.general_kecheng_no)
                .build();
        x.image().bind(holder.icon, imgUrl, options);
        // Name and price stay empty when the item or its object is missing, as the image does.
        CollectionInfo.ObjectBean object = items.get(pos) == null ? null : items.get(pos).getObject();
        holder.name.setText(object == null ? "" : object.getName());
        // Guide price behind a yuan sign; for example, 25.5 gives "￥25.5".
        holder.price.setText(object == null ? "" : "￥" + object.getGuide_price());
    }

    class CollectMallViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;                 //贡品图片
        TextView name;                  //贡品名称
        TextView price;                 //贡品原价

        public CollectMallViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_collect_mall_icon);
            name = itemView.findViewById(R.id.tv_collect_mall_name);
            price = itemView.findViewById(R.id.tv_collect_mall_price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at click time, so it is the row's current position
                        // rather than the one it had at bind.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface CollectMallItemClickListener {

        void onItemClick(int pos);
    }

    public void setListener(CollectMallItemClickListener listener) {
        this.listener = listener;
    }
}
