/*
 * Lists goods rows, each showing the first image, the name, the discount price, the guide price
 * and a quantity of one. inflateViewHolder and bindItem back the RecyclerView callbacks and index
 * the items list by position. A row tap sends its current position to the listener from
 * setListener.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.MallDetailInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

public class MallDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Goods to show; a null list gives zero rows.
     */
    private List<MallDetailInfo> items;
    private MallDetailItemClickListener listener;

    public MallDetailAdapter(List<MallDetailInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MallDetailViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public MallDetailViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the item_order_dynamics layout, so every id looked up in the holder must exist
        // in that layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_dynamics, parent, false);
        return new MallDetailViewHolder(view);
    }

    public void bindItem(MallDetailViewHolder holder, int pos) {
        // Loads only the first entry of the item's image list through the shared HttpHelper
        // instance, so each item needs at least one image.
        HttpHelper.getInstance().loadImage(items.get(pos).getImages().get(0), holder.image);
        holder.title.setText(items.get(pos).getName());
        // Both prices carry a yuan sign; for example, a discount of 80 and a guide price of 100
        // show "¥80" and "¥100".
        holder.price.setText("¥" + items.get(pos).getDiscount_price());
        holder.originalPrice.setText("¥" + items.get(pos).getGuide_price());
        // The quantity always reads "X 1", whatever the item holds.
        holder.number.setText("X "+"1");
    }

    class MallDetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private TextView content;
        private TextView price;
        private TextView originalPrice;
        private TextView number;

        MallDetailViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.iv_image);
            title = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.tv_content);
            price = itemView.findViewById(R.id.tv_price);
            originalPrice = itemView.findViewById(R.id.tv_originalCost);
            number = itemView.findViewById(R.id.tv_number);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called with no null check, so setListener must run before
                    // any row can be tapped.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface MallDetailItemClickListener {

        void onItemClick(int pos);
    }

    public void setListener(MallDetailItemClickListener listener) {
        this.listener = listener;
    }
}
