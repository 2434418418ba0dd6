/*
 * Shows the user's orders as RecyclerView rows. Per order type, each row shows either a single
 * product block or a nested list of course lines. bindItem fills the order number, time and
 * status, then switches on the type; course orders get a fresh OrderLinesAdapter whose taps are
 * routed back to this adapter's listener. For an unpaid order, the status label becomes a pay
 * button that reports the row position, and a row tap reports the position with the order id.
 * addItems, clearItems and getItem work on the same list the rows read, and none of them notifies
 * the RecyclerView.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.LinesInfo;
import cm.hetao.chenshi.entity.OrderDynamicInfo;
import cm.hetao.chenshi.util.CustomLinearLayoutManager;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 订单动态适配器
 **/
public class OrderDynamicAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The backing list may start null; addItems then adopts the caller's list object rather than
     * copying it.
     */
    private List<OrderDynamicInfo> items;
    private OrderDynamicItemClickListener listener;

    public OrderDynamicAdapter(List<OrderDynamicInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Appends a page of orders, or takes the given list as the backing list when none exists yet.
     * Callers must notify the adapter afterwards for the rows to update.
     */
    public void addItems(List<OrderDynamicInfo> items) {
        if (this.items == null) {
            this.items = items;
            return;
        }
        this.items.addAll(items);
    }

    /** The order at a position the pay button reported. */
    public OrderDynamicInfo getItem(int pos) {
        return items.get(pos);
    }

    public void clearItems(){
        // Empties the list in place and keeps the same list object; a null list stays null and
        // nothing is notified.
        if(items != null) {
            items.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((OrderDynamicViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public OrderDynamicViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses item_my_order, which holds both the single product block and the nested
        // course list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
        return new OrderDynamicViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(OrderDynamicViewHolder holder, int pos) {
        // Image URL for the single product cases; how it is built differs by type.
        String imgUrl;
        holder.orderNumber.setText("订单号：" + items.get(pos).getNo());
        holder.time.setText(items.get(pos).getCreate_time());
        // Order types 0, 1, 2, 3 and 5 are handled. Any other value matches no case, so the
        // product block and the list keep whatever an earlier bind of this recycled holder set.
        switch (items.get(pos).getType()) {
            case 0:     //明师
                // Single product types hide the nested list and show the product block; type 5
                // does the reverse.
                holder.linesList.setVisibility(View.GONE);
                holder.linesRoot.setVisibility(View.VISIBLE);
                // Relative image path joined to the site host; the same drawable shows while
                // loading and on failure.
                imgUrl = MyApplication.siteHost + items.get(pos).getDetail().getImage();
                HttpHelper.getInstance().loadImage(holder.linesPic, imgUrl, R.drawable.general_mingshi_no, R.drawable.general_mingshi_no);

                holder.linesName.setText(items.get(pos).getType_text());

                // This type shows no time line, hides the original price block and fixes the count
                // at one.
                holder.linesTime.setVisibility(View.GONE);
                // Total fee behind a yuan sign; for example, 199 gives "¥199".
                holder.linesPrice.setText("¥" + items.get(pos).getTotal_fee());
                holder.originalPriceLayout.setVisibility(View.GONE);
                holder.linesCount.setText("X1");
                break;
            case 1:     //VIP
                holder.linesList.setVisibility(View.GONE);
                holder.linesRoot.setVisibility(View.VISIBLE);
                // The picture is a local drawable chosen by level text. A level other than VIP1,
                // VIP2 or VIP3 sets no picture, so the holder keeps its previous one.
                if ("VIP1"
                        .equals(items.get(pos).getDetail().getLevel_text())) {
                    holder.linesPic.setImageResource(R.drawable.dingdan_vip1);
                } else if ("VIP2".equals(items.get(pos).getDetail().getLevel_text())) {
                    holder.linesPic.setImageResource(R.drawable.dingdan_vip2);
                } else if ("VIP3".equals(items.get(pos).getDetail().getLevel_text())) {
                    holder.linesPic.setImageResource(R.drawable.dingdan_vip3);
                }
                holder.linesName.setText(items.get(pos).getType_text());
                holder.linesTime.setVisibility(View.VISIBLE);
                // Shows the membership end date after the validity label.
                holder.linesTime.setText("有效期：" + items.get(pos).getDetail().getEnd_date());
                holder.linesPrice.setText("¥" + items.get(pos).getTotal_fee());
                holder.originalPriceLayout.setVisibility(View.GONE);
                holder.linesCount.setText("X1");
                break;
            case 2:       //预约
                holder.linesList.setVisibility(View.GONE);
                holder.linesRoot.setVisibility(View.VISIBLE);
                imgUrl = MyApplication.siteHost + items.get(pos).getDetail().getImage();
                HttpHelper.getInstance().loadImage(holder.linesPic, imgUrl, R.drawable.general_mingshi_no, R.drawable.general_mingshi_no);

                holder.linesName.setText(items.get(pos).getType_text());

                holder.linesTime.setVisibility(View.VISIBLE);
                holder.linesTime.setText("预约时间：" + items.get(pos).getDetail().getReserve_time());
                holder.linesPrice.setText("¥" + items.get(pos).getTotal_fee());
                holder.originalPriceLayout.setVisibility(View.GONE);
                // The count is the booked hours; for example, 2 gives "X2课时".
                holder.linesCount.setText("X" + items.get(pos).getDetail().getHour() + "课时");
                break;
            case 3:      //提问
                holder.linesList.setVisibility(View.GONE);
                holder.linesRoot.setVisibility(View.VISIBLE);
                // Unlike types 0 and 2, the image value is used as given, with no site host
                // prefix.
                imgUrl = items.get(pos).getDetail().getImage();
                HttpHelper.getInstance().loadImage(holder.linesPic, imgUrl, R.drawable.general_mingshi_no, R.drawable.general_mingshi_no);

                holder.linesName.setText(items.get(pos).getType_text());

                holder.linesTime.setVisibility(View.GONE);
                holder.linesPrice.setText("¥" + items.get(pos).getTotal_fee());
                holder.originalPriceLayout.setVisibility(View.GONE);
                // The count is the number of questions; for example, 3 gives "X3".
                holder.linesCount.setText("X" + items.get(pos).getDetail().getQuestion_quantily());
                break;
            case 5:      //课程
                holder.linesList.setVisibility(View.VISIBLE);
                holder.linesRoot.setVisibility(View.GONE);
                // A new OrderLinesAdapter is built on every bind, over this order's own lines.
                List<LinesInfo> lines = items.get(pos).getDetail().getLines();
                OrderLinesAdapter linesAdapter = new OrderLinesAdapter(lines, context);
                holder.linesList.setAdapter(linesAdapter);
                // Captured once at bind and kept until the row is rebound. A tap on any course
                // line reports this order's position and id, not the line's position.
                final int adapterPosition = holder.getAdapterPosition();
                linesAdapter.setListener(new OrderLinesAdapter.OrderLinesItemClickListener() {
                    @Override
                    public void onItemClick(int listPos) {
                        if (listener != null) {
                            listener.onItemIdClick(adapterPosition, items.get(adapterPosition).getId());
                        }
                    }
                });
                break;
        }

        // The extra button is hidden for every order.
        holder.showButton.setVisibility(View.GONE);
        // Status text from the order; for unpaid orders it is replaced just below.
        holder.status.setText(items.get(pos).getStatus_text());

        // Status 0 turns the status label into a pay button. Its handler reports the position
        // captured at bind, which getItem turns back into the order.
        if (items.get(pos).getStatus() == 0){
            holder.status.setText("去付款");
            holder.status.setClickable(true);
            final int adapterPosition = holder.getAdapterPosition();
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(adapterPosition);
                    }
                }
            });
        }else {
            // For other statuses the label is made unclickable, so taps on it are not handled as
            // clicks.
            holder.status.setClickable(false);
        }
    }

    class OrderDynamicViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNumber;                   //订单号
        private TextView time;                          //时间
        FrameLayout contentLayout;               //内容布局
        private RecyclerView linesList;                 //课程列表
        private RelativeLayout linesRoot;               //非课程部分
        private ImageView linesPic;                     //商品图片
        private TextView linesName;                     //商品名
        private TextView linesTime;                     //商品时间
        FrameLayout originalPriceLayout;         //原价布局
        private TextView linesPrice;                    //商品价格
        private TextView linesOriginalPrice;            //原价
        private TextView linesCount;                    //商品数量

        private TextView status;                        //状态
        private TextView showButton;                    //显示按钮


        OrderDynamicViewHolder(View itemView) {
            super(itemView);

            orderNumber = itemView.findViewById(R.id.tv_order_number);
            time = itemView.findViewById(R.id.tv_time);
            contentLayout = itemView.findViewById(R.id.fl_order_content);

            linesList = itemView.findViewById(R.id.rv_commodity);
            // The nested list gets its layout manager, with setScrollEnabled(false), once here and
            // keeps it across binds; only its adapter changes per bind.
            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(context);
            layoutManager.setScrollEnabled(false);
            linesList.setLayoutManager(layoutManager);
            linesRoot = itemView.findViewById(R.id.rl_order_lines_root);
            linesPic = itemView.findViewById(R.id.iv_order_lines_pic);
            linesName = itemView.findViewById(R.id.tv_order_lines_name);
            linesTime = itemView.findViewById(R.id.tv_order_lines_time);
            originalPriceLayout = itemView.findViewById(R.id.fl_order_lines_original_price);
            linesPrice = itemView.findViewById(R.id.tv_order_lines_price);
            linesOriginalPrice = itemView.findViewById(R.id.tv_order_lines_original_price);
            linesCount = itemView.findViewById(R.id.tv_order_lines_count);

            status = itemView.findViewById(R.id.tv_status);
            showButton = itemView.findViewById(R.id.tv_show);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Row taps report the current position and the id of the order at that
                        // position.
                        listener.onItemIdClick(getAdapterPosition(), items.get(getAdapterPosition()).getId());
                    }
                }
            });
        }
    }

    public interface OrderDynamicItemClickListener {


        /**
         * 去付款
         */
        void onItemClick(int pos);

        /**
         * 点击子项
         */
        void onItemIdClick(int pos, int itemId);
    }

    public void setListener(OrderDynamicItemClickListener listener) {
        this.listener = listener;
    }
}
