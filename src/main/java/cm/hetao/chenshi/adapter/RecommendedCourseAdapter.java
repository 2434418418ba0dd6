/*
 * Shows recommended videos as rows of thumbnail, title and creation time with "更新" appended.
 * Binding reads the same fields as the recent updates list and differs only in the item layout.
 * Clicks forward the row's current adapter position to the listener.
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

import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.VideoDetailInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 类描述:为你推荐课程信息适配器
 */
public class RecommendedCourseAdapter extends RecyclerView.Adapter<RecommendedCourseAdapter.RecommendedCourseHolder> {
	private List<VideoDetailInfo> data; //数据集合
	private Context context; //上下文
	private OnItemClickListener listener; //Item项点击事件监听接口

	/**
	 * Package-private, so only code in this package can create it.
	 */
	RecommendedCourseAdapter(List<VideoDetailInfo> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public RecommendedCourseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建视图
		View view = LayoutInflater.from(context).inflate(R.layout.item_recommended_course, parent, false);
		//创建ViewHolder实例
		return new RecommendedCourseHolder(view);
	}

	/**
	 * Each bind reads the same item by position three times. A null list gives zero rows, so
	 * binding is never reached in that case.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecommendedCourseHolder holder, int position) {
		//设置缩略图
		HttpHelper.getInstance().loadImage(data.get(position).getThumb(), holder.thumbView);
		//设置课程名称
		holder.titleView.setText(data.get(position).getTitle());
		//设置更新时间
		holder.timeView.setText(data.get(position).getCreate_time() + "更新");
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}


	/**
	 * 类描述：item视图和数据关联的ViewHolder实现类
	 */
	class RecommendedCourseHolder extends RecyclerView.ViewHolder {
		private ImageView thumbView; //缩略图
		private TextView titleView; //课程名称
		private TextView timeView; //更新时间

		RecommendedCourseHolder(View view) {
			super(view);
			thumbView = view.findViewById(R.id.iv_course_experience);
			titleView = view.findViewById(R.id.tv_course);
			timeView = view.findViewById(R.id.tv_update);

			//设置Item项点击事件
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at tap time and can be -1 (NO_POSITION) while the row
					// is being removed. It is passed on unchanged.
					listener.onItemClick(getAdapterPosition());
				}
			});
		}
	}

	/**
	 * item项点击监听接口
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * 设置Item项点击监听事件
	 *
	 * @param listener Item项点击监听器
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Set before any tap, because the holder's click handler calls it without a null check.
		this.listener = listener;
	}

}
