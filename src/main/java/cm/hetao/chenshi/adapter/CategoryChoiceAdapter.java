/*
 * Shows a list of names taken from either grade entries or store product categories, and lets one
 * item at a time be marked as selected. dataType picks the list: 1 reads categories and any other
 * value reads grades, and both getItemCount and binding follow that choice. All binding happens in
 * the payload overload, which draws each row from selectedPosition. A click repaints the tapped
 * row at once and asks for a payload-only rebind of the old row, which resets it to the unchecked
 * look. The listener then gets the tapped position.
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
import cm.hetao.chenshi.entity.GradeInfo;
import cm.hetao.chenshi.entity.StoreProductCategoryInfo;

import java.util.List;

/**
 * 类描述:年级科目或商品目录选择列表适配器
 */
public class CategoryChoiceAdapter extends RecyclerView.Adapter<CategoryChoiceAdapter.CategoryChoiceHolder> {
	private List<GradeInfo> grades; //年级科目数据集合
	private List<StoreProductCategoryInfo> categories;
	private Context context; //上下文
	private OnItemClickListener listener; //item项点击事件

	/**
	 * -1 means nothing is selected yet. Only a click changes it, and nothing in this class sets it
	 * back.
	 */
	private int selectedPosition = -1; //记录已经选中的位置
	/**
	 * 1 reads categories. The grades constructor leaves it at 0.
	 */
	private int dataType = 0;

	public CategoryChoiceAdapter(List<GradeInfo> grades, Context context) {
		this.grades = grades;
		this.context = context;
	}

	/**
	 * 构造方法
	 * @param categories 商品目录
	 * @param context 上下文
	 * @param dataType 数据类型，0表示年级科目，1表示商品目录
	 */
	public CategoryChoiceAdapter(List<StoreProductCategoryInfo> categories, Context context, int dataType) {
		this.categories = categories;
		this.context = context;
		this.dataType = dataType;
	}

	@Override
	public CategoryChoiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建带有视图的ViewHolder实例
		View view = LayoutInflater.from(context).inflate(R.layout.item_subject_choice, parent, false);
		return new CategoryChoiceHolder(view);
	}

	@Override
	public void onBindViewHolder(final CategoryChoiceHolder holder, final int position) {

	}

	/**
	 * A full bind draws the selected look for selectedPosition and the unchecked look for the rest;
	 * the partial bind only resets the previously selected item. The listener must be set before a
	 * click.
	 */
	@SuppressLint("RecyclerView")
	@Override
	public void onBindViewHolder(final CategoryChoiceHolder holder, @SuppressLint("RecyclerView") final int position, List<Object> payloads) {
		//将每项数据和控件进行绑定
		if(dataType==1) {
			holder.titleView.setText(categories.get(position).getName());
		} else {
			holder.titleView.setText(grades.get(position).getName());
		}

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
					// Skipped on the first selection, when there is no earlier row to clear.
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


	@Override
	public int getItemCount() {
		int count = 0;
		if(dataType==1) {
			// A null list counts as empty for whichever list dataType selects, so binding is never
			// reached.
			count = categories != null ? categories.size() : 0;
		} else {
			count = grades != null ? grades.size() : 0;
		}
		return count;
	}

	/**
	 * 类描述：与item项视图关联的ViewHolder实现类
	 */
	class CategoryChoiceHolder extends RecyclerView.ViewHolder {
		private TextView titleView; //标题视图

		CategoryChoiceHolder(View view) {
            super(view);
            //获取标题视图控件实例
            titleView = view.findViewById(R.id.tv_subject);
            //Item项点击事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
	}

	/**
	 * 列表项单击事件接口
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * 设置列表项点击事件
	 *
	 * @param listener 列表项点击事件
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Must be set before the first tap, because both click paths call listener without a null
		// check.
		this.listener = listener;
	}
}
