/*
 * Shows VIP plans as cards and keeps track of which plan's purchase button is highlighted, one at
 * a time. All binding happens in the payload overload of onBindViewHolder. That overload always
 * resets the button to its unselected style. A tap on the purchase button applies the selected
 * style directly to the view and sends a payload notify to the previously selected row, which
 * repaints it as unselected. Both a tap on the row and a tap on the button report the position to
 * the listener.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.UpgradeVipItem;

import java.util.List;

public class UpgradeVipAdapter extends RecyclerView.Adapter<UpgradeVipAdapter.UpgradeVipViewHolder> {

    /**
     * -1 means no plan is selected. Otherwise it holds the position of the one highlighted
     * purchase button.
     */
    private int selectedPosition = -1;
    private Context context;
    private List<UpgradeVipItem> vipList;
    private OnVipClickListener listener;

    public UpgradeVipAdapter(List<UpgradeVipItem> vipList, Context context) {
        this.vipList = vipList;
        this.context = context;
    }

    class UpgradeVipViewHolder extends RecyclerView.ViewHolder {
        private ImageView background;
        private TextView vip;
        private TextView rights;
        private TextView prices;
        private TextView discounts;
        private TextView price;
        private TextView purchase;

        UpgradeVipViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.iv_bg);
            vip = view.findViewById(R.id.tv_vip);
            rights = view.findViewById(R.id.tv_one);
            prices = view.findViewById(R.id.tv_two);
            discounts = view.findViewById(R.id.tv_three);
            price = view.findViewById(R.id.tv_price);
            purchase = view.findViewById(R.id.tv_purchase);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row body reports the position but leaves the selection and the
                    // button style unchanged.
                    listener.onVipClick(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public UpgradeVipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upgrade, parent, false);
        return new UpgradeVipViewHolder(view);
    }

    /**
     * Left empty because RecyclerView calls the payload overload below, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(final UpgradeVipViewHolder holder, final int position) {
    }

    @Override
    public void onBindViewHolder(final UpgradeVipViewHolder holder, @SuppressLint("RecyclerView") final int position, List<Object> payloads) {
        // A full bind and a bind with a payload both restore the unselected text color and
        // background. Only the click handler ever applies the selected style.
        if (payloads.isEmpty()) {
            holder.purchase.setTextColor(ContextCompat.getColor(context, R.color.main_update_color));
            holder.purchase.setBackgroundResource(R.drawable.purchase);
        } else {
            holder.purchase.setTextColor(ContextCompat.getColor(context, R.color.main_update_color));
            holder.purchase.setBackgroundResource(R.drawable.purchase);
        }

        // getImage is used as a drawable resource id for the card background.
        holder.background.setBackgroundResource(vipList.get(position).getImage());
        holder.vip.setText(vipList.get(position).getVip());
        holder.rights.setText(vipList.get(position).getRights());
        holder.prices.setText(vipList.get(position).getPrices());
        holder.discounts.setText(vipList.get(position).getDiscounts());
        holder.price.setText(vipList.get(position).getPrice());

        // A plan that cannot be bought has its purchase button hidden.
        if (!vipList.get(position).isBuyable()) {
            holder.purchase.setVisibility(View.GONE);
        }

        // The click handler is replaced on every bind and keeps the holder and the position from
        // that bind.
        holder.purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked example. Selection starts at -1; a tap on row 2 highlights it with no
                // notify and sets the selection to 2. A tap on row 0 then highlights row 0, calls
                // notifyItemChanged(2, 0) to repaint row 2 as unselected, and sets the selection
                // to 0. Tapping row 0 again skips the restyle.
                if (selectedPosition != position) {
                    holder.purchase.setTextColor(ContextCompat.getColor(context, R.color.white));
                    holder.purchase.setBackgroundResource(R.drawable.purchase_checked);
                    if (selectedPosition != -1) {
                        notifyItemChanged(selectedPosition, 0);
                    }
                    selectedPosition = position;
                }
                // The listener is called on every tap, including a repeat tap on the plan that is
                // already selected.
                listener.onVipClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return vipList == null ? 0 : vipList.size();
    }

    public void setListener (OnVipClickListener listener) {
        this.listener = listener;
    }

    public interface OnVipClickListener {
        void onVipClick(int position);
    }
}
