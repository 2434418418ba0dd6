/*
 * Shows comments on a teacher: a masked user string, type text, time, star rating and content for
 * each row. The list can be grown with addData or emptied with clear. Neither method notifies the
 * RecyclerView, so the caller must call a notify method afterwards. A tap reports the position and
 * the comment id as a string, but only when a listener is set.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.TeacherDetailVideoinfo;

import java.util.List;

public class TeacherCommentAdapter extends RecyclerView.Adapter<TeacherCommentAdapter.TeacherCommentHolder> {

    /**
     * Package-visible, and changed in place by addData and clear.
     */
    List<TeacherDetailVideoinfo> comments = null;
    Context context = null;
    private OnCommentClickListener listener;

    /**
     * 数据适配器
     * @param comments 留言数据
     * @param context 上下文
     */
    public TeacherCommentAdapter(List<TeacherDetailVideoinfo> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    /**
     * 添加数据
     * @param newComments 添加的数据
     */
    public void addData(List<TeacherDetailVideoinfo> newComments) {
        // When no list is held yet, the passed list is adopted as is. Otherwise its items are
        // appended to the current list, which is the same object given to the constructor, so the
        // caller's list grows too.
        if (comments == null) {
            comments = newComments;
        } else {
            comments.addAll(newComments);
        }
    }

    /**
     * 清空数据集合
     */
    public void clear() {
        // Empties the held list in place; with a null list nothing happens.
        if (comments != null) {
            comments.clear();
        }
    }

    @Override
    public TeacherCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_teacher_detail_comment, parent, false);
        return new TeacherCommentHolder(view);
    }

    @Override
    public void onBindViewHolder(TeacherCommentHolder holder, int position) {
        //设置电话
        String create_user_text = comments.get(position).getCreate_user_text();
        // Keeps the first three characters, adds six asterisks, then appends everything from index
        // 9 on. Example: "abcdefghijk" becomes "abc******jk". The text needs at least 9
        // characters, or substring throws.
        String phone = create_user_text.substring(0, 3) + "******" + create_user_text.substring(9);
        holder.phoneView.setText(phone);
        //设置留言类型
        holder.typeView.setText(comments.get(position).getType_text());
        //设置留言时间
        holder.timeView.setText(comments.get(position).getCreate_time());
        //设置星级评分
        holder.ratingBar.setRating(comments.get(position).getStars());
        //设置内容
        holder.contentView.setText(comments.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * 类描述：与留言列表项视图关联的ViewHolder实现类
     */
    public class TeacherCommentHolder extends RecyclerView.ViewHolder {
        TextView phoneView;
        TextView typeView;
        TextView timeView;
        RatingBar ratingBar;
        TextView contentView;

        public TeacherCommentHolder(View view) {
            super(view);
            phoneView = view.findViewById(R.id.tv_teacher_detail_phone);
            typeView = view.findViewById(R.id.tv_teacher_detail_type);
            timeView = view.findViewById(R.id.tv_teacher_detail_time);
            ratingBar = view.findViewById(R.id.rb_teacher_detail_mark);
            contentView = view.findViewById(R.id.tv_teacher_detail_content);
            //Item点击事件设置
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set. The position is read at tap time
                    // and used both as the reported value and to look up the id.
                    if (listener != null)
                        listener.onCommentClick(getAdapterPosition(), String.valueOf(comments.get(getAdapterPosition()).getId()));
                }
            });
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(int position, String id);
    }

    public void setOnItemClickListener(OnCommentClickListener listener) {
        this.listener = listener;
    }
}
