/*
 * Lists the lines of an order as rows that show only the product text, each with a download
 * button. bindItem fills the title by position. Only the download button, not the whole row,
 * reports a tap, passing the row position to the listener from setListener.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.LinesInfo;

import java.util.List;

public class OrderVirtualRemarkAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * Order lines to list; a null list gives zero rows.
     */
    private List<LinesInfo> items;
    private OrderVirtualRemarkItemClickListener listener;

    public OrderVirtualRemarkAdapter(List<LinesInfo> items, Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((OrderVirtualRemarkViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public OrderVirtualRemarkViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_virtual_remark, parent, false);
        return new OrderVirtualRemarkViewHolder(view);
    }

    public void bindItem(OrderVirtualRemarkViewHolder holder, int pos) {
        // Only the product text is shown; the line's price and quantity are not used here.
        holder.title.setText(items.get(pos).getProduct_text());
    }

    class OrderVirtualRemarkViewHolder extends RecyclerView.ViewHolder {

        private TextView title;                         //标题
        private TextView downloadButton;                //下载按钮

        public OrderVirtualRemarkViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_order_detail_virtual_title);
            downloadButton = itemView.findViewById(R.id.tv_order_detail_virtual_download);
            // The row itself has no click handler. Only this button reports taps, and only while a
            // listener is set; the position is read at tap time.
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OrderVirtualRemarkItemClickListener{
        void onItemClick(int pos);
    }

    public void setListener(OrderVirtualRemarkItemClickListener listener){
        this.listener = listener;
    }
}
