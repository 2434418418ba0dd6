/*
 * Shows subject names given as plain strings. When selectionMode is 0, it also keeps one selected
 * item, draws it with the selected background and colour, and reports taps. Binding lives in the
 * payload overload. A full bind styles each row from selectedPosition, and a click repaints the
 * tapped row, then triggers a payload rebind of the old row to clear it. updateData swaps the list
 * and clears the selection. In any other mode, rows get only their text and no click handler.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cm.hetao.chenshi.R;

import java.util.List;

/**
 * 学科选择页面适配器
 */
public class SubjectChoiceAdapter extends RecyclerView.Adapter<SubjectChoiceAdapter.SubjectHolder> {
	private List<String> subjects; //学科集合
	private Context context; //上下文
	private OnItemClickListener listener; //item点击事件监听接口

	private int selectedPosition = -1; //记录已经选中的位置
	/**
	 * Fixed at construction. 0 enables styling and click handling; any other value shows text
	 * only.
	 */
	private int selectionMode = 0; //页面类型，0时启用item项选择

	public SubjectChoiceAdapter(List<String> subjects, Context context, int selectionMode) {
		this.subjects = subjects;
		this.context = context;
		this.selectionMode = selectionMode;
	}

	@Override
	public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建带有视图的ViewHolder实例
		View view = LayoutInflater.from(context).inflate(R.layout.item_subject_choice, parent, false);
		return new SubjectHolder(view);
	}

	@Override
	public void onBindViewHolder(final SubjectHolder holder, final int position) {
	}

	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(final SubjectHolder holder, @SuppressLint("RecyclerView") final int position, List<Object> payloads) {
		//将每项数据和控件进行绑定
		holder.titleView.setText(subjects.get(position));

		// A full bind draws the selected look for selectedPosition and the unchecked look for the
		// rest; the partial bind only resets the previously selected item.
		if(selectionMode == 0) {
			//未选中状态
			if (payloads.isEmpty()) {
				holder.titleView.setBackgroundResource(position == selectedPosition ? R.drawable.rb_invite_selected : R.drawable.rb_invite_unchecked);
				holder.titleView.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.rb_selected : R.color.rb_unchecked));
			} else {
				holder.titleView.setBackgroundResource(R.drawable.rb_invite_unchecked);
				holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.rb_unchecked));
			}
			//Item 单击事件
			holder.itemView.setOnClickListener(new View.OnClickListener() {
                //Item项点击事件
                @Override
                public void onClick(View v) {
                    if(selectedPosition != position){ //当前选中位置不是点击位置
                        //选中效果
                        holder.titleView.setBackgroundResource(R.drawable.rb_invite_selected);
                        holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.rb_selected));
                        if(selectedPosition != -1)
                            //刷新上一个被选中项的视图，重置为未选中效果
                            notifyItemChanged(selectedPosition, 0);
                        selectedPosition = position;
                    }
                    //回调接口
                    listener.onItemClick(position);
                }
            });
		}
	}

	/**
	 * 更新数据
	 *
	 */
	public void updateData(List<String> subjects) {
		// Does nothing when the current list is null, so an adapter built with a null list never
		// takes new data through this method.
		if (this.subjects != null) {
			// Reset before notifyDataSetChanged so the full rebind draws every row unchecked and
			// no old index points into the new list.
			selectedPosition = -1;
			this.subjects = null;
			this.subjects = subjects;
            //刷新所有视图
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
        //返回数据集合大小，如果数据集合为null则返回0；
		return subjects == null ? 0 : subjects.size();
	}


	/**
	 * 类描述：关联item项视图和数据的ViewHolder实现类
	 */
	class SubjectHolder extends RecyclerView.ViewHolder {
		private TextView titleView; //学科名称

		SubjectHolder(View view){
            super(view);
            //获取学科名称控件实例
            titleView = view.findViewById(R.id.tv_subject);
        }
	}

	/**
	 * item项点击事件接口
	 */
	public interface OnItemClickListener {
		void onItemClick(int position); //item项点击事件
	}

	/**
	 * 设置item项点击事件
	 *
	 * @param listener item项点击事件监听
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Needed in mode 0 before any tap, because the click handler calls it without a null
		// check.
		this.listener = listener;
	}
}
