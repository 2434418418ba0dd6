/*
 * Lists reward payment records. Each row shows the video title, the payment method text, the
 * teacher text, the amount with a currency sign and the creation time. A tap on a row is passed to
 * the listener as the adapter position, and the listener resolves the record itself. The list
 * given to the constructor is shown as it is, and there are no paging helpers.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.GiveARewardInfo;

import java.util.List;

public class GiveARewardAdapter extends RecyclerView.Adapter<GiveARewardAdapter.GiveARewardViewHolder> {

    private Context context;
    private List<GiveARewardInfo> rewardList;
    /**
     * Must be set through setListener before the first tap, because the click handler calls it
     * without checking for null.
     */
    private OnRewardClickListener listener;

    public GiveARewardAdapter(List<GiveARewardInfo> rewardList, Context context) {
        this.rewardList = rewardList;
        this.context = context;
    }

    class GiveARewardViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView payType;
        private TextView teacher;
        private TextView giveAReward;
        private TextView price;
        private TextView date;

        GiveARewardViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            payType = view.findViewById(R.id.tv_pay_type);
            teacher = view.findViewById(R.id.tv_teacher);
            giveAReward = view.findViewById(R.id.tv_giveAReward);
            price = view.findViewById(R.id.tv_price);
            date = view.findViewById(R.id.tv_date);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time and may be NO_POSITION (-1) while a
                    // layout change is still pending.
                    listener.onRewardClick(getAdapterPosition());
                }
            });
        }
    }

    @Override
    public GiveARewardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_give_areward, parent, false);
        return new GiveARewardViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(GiveARewardViewHolder holder, int position) {
        holder.title.setText(rewardList.get(position).getVideo_text());
        holder.payType.setText(rewardList.get(position).getPay_mode_text());
        holder.teacher.setText(rewardList.get(position).getTeacher_text());
        // The amount is built by concatenation, so a total_fee of 9.9 is shown as "￥9.9".
        holder.price.setText("￥" + rewardList.get(position).getTotal_fee());
        holder.date.setText(rewardList.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return rewardList == null ? 0 : rewardList.size();
    }

    public void setListener (OnRewardClickListener listener) {
        this.listener = listener;
    }

    public interface OnRewardClickListener {
        void onRewardClick(int position);
    }
}
