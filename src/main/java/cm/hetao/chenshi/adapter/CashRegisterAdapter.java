/*
 * Shows withdrawal records in a RecyclerView, one row per record, with the amount, a status label,
 * a status-dependent detail line and the creation time. The adapter keeps the caller's list itself
 * rather than a copy. addItems appends a page to that list and clear empties it for a
 * pull-to-refresh. Neither method notifies the RecyclerView, so the caller must trigger a refresh
 * after using them. Each status label gets a rounded, colored background that is built in code.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.CashRegisterInfo;

import java.util.List;

public class CashRegisterAdapter extends RecyclerView.Adapter<CashRegisterAdapter.CashRegisterViewHolder> {

    private Context context;
    /**
     * Shared with the caller and changed in place by addItems and clear. Those two methods assume
     * the list is non-null; only getItemCount allows for null.
     */
    private List<CashRegisterInfo> cashList;

    public CashRegisterAdapter(List<CashRegisterInfo> cashList, Context context) {
        this.cashList = cashList;
        this.context = context;
    }

    class CashRegisterViewHolder extends RecyclerView.ViewHolder {
        private TextView amount;
        private TextView status;
        private TextView detail;
        private TextView date;

        public CashRegisterViewHolder(View view) {
            super(view);
            amount = view.findViewById(R.id.tv_cash_withdrawal);
            status = view.findViewById(R.id.tv_cash_withdrawal_status);
            detail = view.findViewById(R.id.tv_withdrawals_surplus);
            date = view.findViewById(R.id.tv_withdrawals_date);
        }
    }

    @Override
    public CashRegisterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cash_register, parent, false);
        return new CashRegisterViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(CashRegisterViewHolder holder, int position) {
        // The amount is shown after a fixed currency prefix, so a total_fee of 50 reads as that
        // prefix followed by 50.
        holder.amount.setText("提现金额￥" + cashList.get(position).getTotal_fee());

        // Status 0 is unhandled, 1 is completed and shows the remaining balance, and 2 is refused
        // and shows the reason. Only 1 and 2 fill the detail line; 0 empties the reused row's one.
        switch (cashList.get(position).getStatus()) {
            case 0:
                holder.status.setText("未处理");
                holder.detail.setText("");
                break;
            case 1:
                holder.status.setText("已完成");
                holder.detail.setText("剩余￥" + cashList.get(position).getBalance_before() + "元");
                break;
            case 2:
                holder.status.setText("拒绝");
                holder.detail.setText("原因：" + cashList.get(position).getNotes());
                break;
        }
        // A new background drawable is built on every bind, and it has the same color for every
        // status.
        holder.status.setBackgroundDrawable(createBackground(R.color.main_update_color));
        holder.date.setText(cashList.get(position).getCreate_time());
    }

    /**
     * 追加一页记录
     */
    public void addItems(List<CashRegisterInfo> items) {
        cashList.addAll(items);
    }

    /**
     * 清空记录（下拉刷新）
     */
    public void clear() {
        cashList.clear();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of failing.
        return cashList == null ? 0 : cashList.size();
    }

    /**
     * Resolves colorId as a color resource through ContextCompat. Each call returns a fresh
     * drawable, so rows never share one mutable background.
     */
    private GradientDrawable createBackground(int colorId){
        int radius = 6;
        int color = ContextCompat.getColor(context, colorId);
        GradientDrawable background = new GradientDrawable();//创建drawable
        background.setColor(color);
        // GradientDrawable takes the corner radius in pixels, so 6 means six pixels whatever the
        // screen density.
        background.setCornerRadius(radius);
        return background;
    }
}
