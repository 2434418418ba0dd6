/*
 * Lists promotion income records. Each row shows a registration time, the referred user's text, an
 * income time and an income amount. inflateViewHolder and bindItem back the RecyclerView callbacks
 * and read each field by position. A row tap sends its position to the listener when one is set.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.PromotionInfo;

import java.util.List;

public class PromotionRecordAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Records to show; a null list gives zero rows.
     */
    private List<PromotionInfo> items;
    /**
     * Optional tap listener; taps are dropped while it is null.
     */
    private PromotionRecordItemClickListener listener;

    public PromotionRecordAdapter(List<PromotionInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((PromotionRecordViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public PromotionRecordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item__promotional_revenue_record, parent, false);
        return new PromotionRecordViewHolder(view);
    }

    public void bindItem(PromotionRecordViewHolder holder, int pos) {
        holder.registrationDate.setText(items.get(pos).getCreate_time());
        // The destination user text fills the view held as phone.
        holder.phone.setText(items.get(pos).getDest_user_text());
        holder.purchaseDate.setText(items.get(pos).getIncome_time());
        // The amount becomes text by appending an empty string; for example, 12.5 shows as "12.5".
        holder.price.setText(items.get(pos).getIncome_amount()+"");
    }

    class PromotionRecordViewHolder extends RecyclerView.ViewHolder {

        private TextView registrationDate;
        private TextView phone;
        private TextView purchaseDate;
        private TextView price;

        PromotionRecordViewHolder(View itemView) {
            super(itemView);

            registrationDate = itemView.findViewById(R.id.tv_registrationDate);
            phone = itemView.findViewById(R.id.tv_phone);
            purchaseDate = itemView.findViewById(R.id.tv_dateOfPurchase);
            price = itemView.findViewById(R.id.tv_price);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so it matches the row's current place
                        // in the list.
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface PromotionRecordItemClickListener {

        void onItemClick(int pos);
    }
}
