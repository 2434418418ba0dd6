/*
 * Lists the product lines of one course order inside an order row, each line showing an image, a
 * name, a price and a quantity. OrderDynamicAdapter creates one per bind over the order's lines
 * and sets its listener. A line tap reports the line's position to that listener.
 * inflateViewHolder and bindItem back the RecyclerView callbacks.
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
import cm.hetao.chenshi.entity.LinesInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 订单动态课程适配器
 **/
public class OrderLinesAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Lines of a single order; a null list shows no rows.
     */
    private List<LinesInfo> items;
    private OrderLinesItemClickListener listener;

    public OrderLinesAdapter(List<LinesInfo> items, Context context) {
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
        bindItem((OrderLinesViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public OrderLinesViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order_lines, parent, false);
        return new OrderLinesViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(OrderLinesViewHolder holder, int pos) {
        // Product image path joined to the site host, with the same drawable for loading and
        // failure.
        String imgUrl = MyApplication.siteHost + items.get(pos).getProduct_image();
        HttpHelper.getInstance().loadImage(holder.linesPic, imgUrl, R.drawable.general_kecheng_no, R.drawable.general_kecheng_no);

        holder.linesName.setText(items.get(pos).getProduct_text());

        // Price behind a yuan sign; for example, 30 gives "¥30". The original price view is hidden
        // for every line.
        holder.linesPrice.setText("¥" + items.get(pos).getPrice());
        holder.linesOriginalPrice.setVisibility(View.GONE);
        // Quantity behind an X; for example, 2 gives "X2".
        holder.linesCount.setText("X" + items.get(pos).getQuantily());
    }

    class OrderLinesViewHolder extends RecyclerView.ViewHolder {

        private ImageView linesPic;                     //商品图片
        private TextView linesName;                     //商品名
        private TextView linesPrice;                    //商品价格
        private TextView linesOriginalPrice;            //原价
        private TextView linesCount;                    //商品数量

        OrderLinesViewHolder(View itemView) {
            super(itemView);

            linesPic = itemView.findViewById(R.id.iv_order_lines_pic);
            linesName = itemView.findViewById(R.id.tv_order_lines_name);
            linesPrice = itemView.findViewById(R.id.tv_order_lines_price);
            linesOriginalPrice = itemView.findViewById(R.id.tv_order_lines_original_price);
            linesCount = itemView.findViewById(R.id.tv_order_lines_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time. OrderDynamicAdapter's listener ignores
                        // it and reports the whole order instead.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OrderLinesItemClickListener {
        void onItemClick(int pos);
    }

    public void setListener(OrderLinesItemClickListener listener) {
        this.listener = listener;
    }
}
