/*
 * Shows shopping-cart rows and tracks selection by writing the select flag into each TrolleyInfo,
 * so the selection lives in the shared item list, not in the adapter. A single tap flips one row's
 * flag, redraws that row and reports it. selectAll and deselectAll set every flag, redraw the
 * whole list and report sums over the selected rows. Every report goes through notifySelection,
 * which multiplies discount_price by quantily. The mode, fixed at construction, decides whether
 * the check icon shows and whether taps do anything.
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
import cm.hetao.chenshi.entity.TrolleyInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 购物车适配器. In "shop" mode (ShoppingTrolleyActivity) each row has a check icon and a tap
 * toggles the row's selection; in "order" mode (OrdersForGoodsActivity) the rows are shown
 * without the icon and taps do nothing. Every selection change is reported through
 * TrolleyListener, which recounts the totals from the list.
 */
public class TrolleyAdapter extends RecyclerView.Adapter<TrolleyAdapter.TrolleyViewHolder> {

    /**
     * actionType values passed to TrolleyListener: one row toggled, all selected, none selected.
     */
    public static final int ACTION_ITEM = 0;    //单个商品选中状态改变
    public static final int ACTION_SELECT_ALL = 1;  //全选
    public static final int ACTION_DESELECT_ALL = 2;    //全不选

    /**
     * The check icons, as ShoppingTrolleyActivity uses them for its select-all icon: ico_choose
     * (empty circle) unselected, ico_choose_def (filled) selected.
     */
    private static final int ICON_SELECTED = R.drawable.ico_choose_def;
    private static final int ICON_UNSELECTED = R.drawable.ico_choose;

    private List<TrolleyInfo> items; //购物车商品
    private Context context;
    /**
     * Compared to "shop" with equals, so any other value, null included, behaves as order mode.
     */
    private String mode; // shop: 购物车, order: 商品订单
    /**
     * Null until setListener is called; notifySelection then returns early, though selection flags
     * still change.
     */
    private TrolleyListener listener;

    public TrolleyAdapter(List<TrolleyInfo> items, Context context, String mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    public List<TrolleyInfo> getItems() {
        // Returns the live list, not a copy, so callers see the select flags the adapter writes.
        return items;
    }

    /**
     * Replaces the rows with the given list (the same object, not a copy). The caller notifies the
     * RecyclerView.
     */
    public void setItems(List<TrolleyInfo> items) {
        // Selection state travels with the new list's TrolleyInfo objects; a null list makes the
        // adapter show no rows.
        this.items = items;
    }

    /**
     * 全选: marks every row selected, redraws, and reports ACTION_SELECT_ALL.
     */
    public void selectAll() {
        // Flags are set and redrawn before the listener runs, so the sum it receives already
        // counts every row.
        setAllSelected(true);
        notifySelection(-1, ACTION_SELECT_ALL, true);
    }

    /**
     * 全不选: clears every row's selection, redraws, and reports ACTION_DESELECT_ALL.
     */
    public void deselectAll() {
        setAllSelected(false);
        // Once every flag is cleared, the loop in notifySelection finds no selected rows, so this
        // report always carries 0 and 0.
        notifySelection(-1, ACTION_DESELECT_ALL, false);
    }

    private void setAllSelected(boolean select) {
        if (items != null) {
            for (TrolleyInfo info : items) {
                info.setSelect(select);
            }
        }
        // Redraws every row, even when the list is null.
        notifyDataSetChanged();
    }

    /**
     * Reports a change. For a single row, subTotalPrice and quantity are that row's price times
     * quantity and its quantity; for select all / none (position -1), they are the sums over the
     * selected rows.
     */
    private void notifySelection(int position, int actionType, boolean select) {
        if (listener == null) {
            return;
        }
        // Worked example: rows at 12.5 x 2 and 3.0 x 1, both selected, give a select-all report of
        // subTotal 28.0 and quantity 3.
        double subTotal = 0;
        int quantity = 0;
        // Only the click handler passes a row position, and only one that passed its NO_POSITION
        // check.
        if (position >= 0) {
            TrolleyInfo info = items.get(position);
            // This uses the row's own values whatever its new state, so a row of 12.5 x 2 reports
            // 25.0 whether it was just selected or deselected.
            subTotal = info.getDiscount_price() * info.getQuantily();
            quantity = info.getQuantily();
        } else if (items != null) {
            for (TrolleyInfo info : items) {
                if (info.getSelect()) {
                    subTotal += info.getDiscount_price() * info.getQuantily();
                    quantity += info.getQuantily();
                }
            }
        }
        // The primitive total and flag are auto-boxed into the listener's Double and Boolean
        // parameters.
        listener.onSelectionChanged(subTotal, position, quantity, select, actionType);
    }

    @Override
    public TrolleyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trolley, parent, false);
        return new TrolleyViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(TrolleyViewHolder holder, int position) {
        TrolleyInfo info = items.get(position);
        //选中图标, only in shop mode
        if ("shop".equals(mode)) {
            holder.check.setVisibility(View.VISIBLE);
            // The icon is set on every bind because a recycled holder still carries the previous
            // row's image.
            holder.check.setImageResource(info.getSelect() ? ICON_SELECTED : ICON_UNSELECTED);
        } else {
            // GONE rather than INVISIBLE, so in order mode the icon takes no space.
            holder.check.setVisibility(View.GONE);
        }
        //商品图片, prefixed with the site host
        String image = info.getProduct_image();
        // Joined onto siteHost, whereas the news list uses apiBaseUrl; a null path passes null to
        // loadImage.
        HttpHelper.getInstance().loadImage(holder.pic, image == null ? null : MyApplication.siteHost + image,
                R.drawable.general_kecheng_no, R.drawable.general_kecheng_no);
        //商品名称
        holder.name.setText(info.getProduct_text());
        //折后价, e.g. 12.5 gives "￥12.5"
        holder.price.setText("￥" + info.getDiscount_price());
        //数量, e.g. 2 gives "X2"
        holder.count.setText("X" + info.getQuantily());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty (ShoppingTrolleyActivity builds the adapter before loading).
        return items == null ? 0 : items.size();
    }

    class TrolleyViewHolder extends RecyclerView.ViewHolder {
        private ImageView check;    //选中图标
        private ImageView pic;      //商品图片
        private TextView name;      //商品名称
        private TextView price;     //商品价格
        private TextView count;     //商品数量

        TrolleyViewHolder(View view) {
            super(view);
            check = view.findViewById(R.id.iv_trolley_check);
            pic = view.findViewById(R.id.iv_trolley_pic);
            name = view.findViewById(R.id.tv_trolley_name);
            price = view.findViewById(R.id.tv_trolley_price);
            count = view.findViewById(R.id.tv_trolley_count);

            // In shop mode a tap on the row or on its icon toggles the row's selection.
            View.OnClickListener toggle = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, and NO_POSITION drops the tap.
                    int pos = getAdapterPosition();
                    // In order mode the listener stays attached but returns here, so taps never
                    // change the selection.
                    if (!"shop".equals(mode) || pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    TrolleyInfo info = items.get(pos);
                    // The flag is flipped on the shared TrolleyInfo, so anyone holding the list
                    // from getItems sees the change.
                    info.setSelect(!info.getSelect());
                    // Only this row is redrawn, and before the report, so its icon is already
                    // updated when the listener runs.
                    notifyItemChanged(pos);
                    // Passes the new state, so a row that was just deselected reports select false
                    // with its own price and quantity.
                    notifySelection(pos, ACTION_ITEM, info.getSelect());
                }
            };
            view.setOnClickListener(toggle);
            // The row and its icon share one listener instance, so a tap on either toggles the
            // row.
            check.setOnClickListener(toggle);
        }
    }

    /**
     * 购物车选择监听
     */
    public interface TrolleyListener {
        /**
         * @param subTotalPrice the row's price times quantity, or for select all / none the sum over
         *                      the selected rows
         * @param position      the row, or -1 for select all / none
         * @param quantity      the row's quantity, or the selected rows' total quantity
         * @param select        the new selection state
         * @param actionType    ACTION_ITEM, ACTION_SELECT_ALL or ACTION_DESELECT_ALL
         */
        void onSelectionChanged(Double subTotalPrice, int position, int quantity, Boolean select, int actionType);
    }

    /**
     * Holds a single listener; a later call replaces it.
     */
    public void setListener(TrolleyListener listener) {
        this.listener = listener;
    }
}
