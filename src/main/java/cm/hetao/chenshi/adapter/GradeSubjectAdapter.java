/*
 * Lists grade entries as rows and highlights one selected row with a filled background and white
 * text; the other rows are white with the default text colour. Binding happens in the payload
 * overload. A full bind draws each row from selectedPosition, while a payload bind, sent when
 * another row is clicked, resets the previously selected row. A click reports both the position
 * and that entry's id to the listener.
 */
package cm.hetao.chenshi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.GradeInfo;

import java.util.List;

/**
 * 类描述:年级科目列表适配器
 */
public class GradeSubjectAdapter extends RecyclerView.Adapter<GradeSubjectAdapter.GradeSubjectHolder> {
	private List<GradeInfo> grades; //数据集合
	private Context context; //上下文
	private OnGradeClickListener listener; //item项点击事件监听接口

	/**
	 * -1 until the first click. No method here resets it.
	 */
	private int selectedPosition = -1; //记录选择位置
	private int selectionMode = 0; //页面类型

	public GradeSubjectAdapter(List<GradeInfo> grades, Context context, int selectionMode) {
		this.grades = grades;
		this.context = context;
		this.selectionMode = selectionMode;
	}

	@Override
	public void onBindViewHolder(final GradeSubjectHolder holder, @SuppressLint("RecyclerView") int position) {
	}

	/**
	 * A full bind highlights the row at selectedPosition and draws the rest white; the partial bind
	 * only resets the previously selected row.
	 */
	@Override
	public void onBindViewHolder(final GradeSubjectHolder holder, @SuppressLint("RecyclerView") final int position, List payloads) {
		//将每项数据和控件进行绑定
		holder.titleView.setText(grades.get(position).getName());
		//未选中状态
		if (payloads.isEmpty()) {
			holder.container.setBackgroundResource(position == selectedPosition ? R.color.screen_fillColor : R.color.white);
			holder.titleView.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.white : R.color.textColor_default));
		} else {
			holder.container.setBackgroundResource(R.color.white);
			holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.textColor_default));
		}
		//Item 单击事件
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			//Item项点击事件
			@Override
			public void onClick(View v) {
				if(selectedPosition != position){ //当前选中位置不是点击位置
					//选中效果
					holder.container.setBackgroundResource(R.color.screen_fillColor);
					holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
					if(selectedPosition != -1)
						//刷新上一个被选中项的视图，重置为未选中效果
						notifyItemChanged(selectedPosition, 0);
					selectedPosition = position;
				}
				//回调接口
				listener.onGradeClick(position, grades.get(position).getId());
			}
		});
    }

	@Override
	public GradeSubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建带有视图的ViewHolder实例
		View view = LayoutInflater.from(context).inflate(R.layout.item_grade_subject, parent, false);
		return new GradeSubjectHolder(view);
	}


	@Override
	public int getItemCount() {
		// A null list shows as empty.
		return grades == null ? 0 : grades.size();
	}

	class GradeSubjectHolder extends RecyclerView.ViewHolder {
		private TextView titleView; //年级科目信息文本视图
		private LinearLayout container; //容器视图

		GradeSubjectHolder(View view) {
			super(view);
			//获取标题控件实例
			titleView = view.findViewById(R.id.tv_item);
			//获取容器视图实例
			container = view.findViewById(R.id.layout);
		}
	}


	/**
	 * item项单击事件接口
	 */
	public interface OnGradeClickListener {
		void onGradeClick(int position, String id);
	}

	/**
	 * 设置item项点击事件
	 *
	 * @param listener item项点击事件
	 */
	public void setOnItemClickListener(OnGradeClickListener listener) {
		// Must be set before any tap, because the click handler calls it without a null check.
		this.listener = listener;
	}
}
