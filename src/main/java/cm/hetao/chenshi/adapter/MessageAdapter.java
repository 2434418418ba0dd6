/*
 * Backs the message list, where each row shows a message's content and creation time. A tap
 * reports the row's position to one listener. The constructor's list is the one addItems appends
 * to and clear empties in place, so the caller shares it. getItem maps a reported position back to
 * its MessageInfo.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.MessageInfo;

import java.util.List;

/**
 * 消息列表适配器. A tap reports the row's position.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {

    private Context context;
    private List<MessageInfo> items;
    private MessageItemClickListener listener;

    public MessageAdapter(List<MessageInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Adds one page of rows after those shown (MessageActivity pages: clear() comes before a first
     * page). The caller notifies the RecyclerView.
     */
    public void addItems(List<MessageInfo> items) {
        // Needs the constructor's list to be non-null; rows keep the order given.
        this.items.addAll(items);
    }

    /** The row at a position a tap reported. */
    public MessageInfo getItem(int position) {
        // A position from before a clear() or a page reload can be out of range and throw
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * 清除数据: empties the current list in place. The caller notifies the RecyclerView.
     */
    public void clear() {
        // The same list object stays in place, so a following addItems appends to it.
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        //消息内容
        holder.content.setText(items.get(position).getContent());
        //消息时间
        holder.time.setText(items.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView content;   //消息内容
        private TextView time;      //消息时间

        MessageViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.tv_message_content);
            time = view.findViewById(R.id.tv_message_time);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time; NO_POSITION drops the tap, and so does a
                    // missing listener.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface MessageItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setListener(MessageItemClickListener listener) {
        this.listener = listener;
    }
}
