/*
 * Backs the news list, where each row shows a cover image, title and publish time from a
 * JournalismInfo. The adapter keeps the list it was given and changes it in place through addItems
 * and clear, so the caller shares that list with it. Taps report the row position to the one
 * registered listener, which can turn it back into a row with getItem.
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
import cm.hetao.chenshi.entity.JournalismInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 资讯列表适配器, using the item_recen_updates layout (picture, title, time). A tap reports the
 * row's position.
 */
public class JournalismAdapter extends RecyclerView.Adapter<JournalismAdapter.JournalismViewHolder> {

    private Context context;
    private List<JournalismInfo> items;
    private JournalismItemClickListener listener;

    public JournalismAdapter(List<JournalismInfo> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Adds one page of rows after those shown (MessageActivity pages: clear() comes before a first
     * page). The caller notifies the RecyclerView.
     */
    public void addItems(List<JournalismInfo> items) {
        // Needs the constructor's list to be non-null; rows are appended in the order given.
        this.items.addAll(items);
    }

    /** The row at a position a tap reported. */
    public JournalismInfo getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException, for example one captured
        // before clear().
        return items.get(position);
    }

    /**
     * 清除数据: empties the current list in place. The caller notifies the RecyclerView.
     */
    public void clear() {
        // Clearing in place keeps the same list object, so later addItems calls append to it.
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public JournalismViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recen_updates, parent, false);
        return new JournalismViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(JournalismViewHolder holder, int position) {
        // The image path is relative and is appended to MyApplication.apiBaseUrl; without one the
        // placeholder shows.
        String image = items.get(position).getImage();
        // The address is a plain concatenation with no separator inserted. The kecheng placeholder
        // is passed for both drawable arguments.
        HttpHelper.getInstance().loadImage(holder.cover, image == null ? null : MyApplication.apiBaseUrl + image,
                R.drawable.general_kecheng_no, R.drawable.general_kecheng_no);
        //资讯标题
        holder.title.setText(items.get(position).getTitle());
        //发布时间
        holder.time.setText(items.get(position).getCreate_time());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    class JournalismViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;    //资讯图片
        private TextView title;     //资讯标题
        private TextView time;      //发布时间

        JournalismViewHolder(View view) {
            super(view);
            // The layout's view ids carry course-list names; this row reuses them for a news
            // cover, title and time.
            cover = view.findViewById(R.id.iv_course_experience);
            title = view.findViewById(R.id.tv_course);
            time = view.findViewById(R.id.tv_update);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, and NO_POSITION (a row being removed or
                    // not yet laid out) drops the tap.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface JournalismItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds one listener at a time; null turns row taps off.
     */
    public void setListener(JournalismItemClickListener listener) {
        this.listener = listener;
    }
}
