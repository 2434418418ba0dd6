/*
 * Shows recently updated videos as rows with a thumbnail, a title and the creation time followed
 * by "更新". Each holder wires a click that forwards the row's current adapter position to the
 * listener. That listener must be set before rows are tapped.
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
 * 类描述:最近更新列表信息适配器
 */
public class RecentUpdatesAdapter extends RecyclerView.Adapter<RecentUpdatesAdapter.RecentUpdatesHolder> {
	private List<VideoDetailInfo> data; //数据集合
	private Context context; //上下文
	private OnItemClickListener listener; //点击事件监听接口

	public RecentUpdatesAdapter(List<VideoDetailInfo> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public RecentUpdatesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建视图
		View view = LayoutInflater.from(context).inflate(R.layout.item_recen_updates, parent, false);
		//创建ViewHolder实例
		return new RecentUpdatesHolder(view);
	}

	/**
	 * Reads the item by position three times. The thumbnail is loaded through the shared
	 * HttpHelper instance using the thumb value exactly as stored.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecentUpdatesHolder holder, int position) {
		//设置缩略图
		HttpHelper.getInstance().loadImage(data.get(position).getThumb(), holder.thumbView);
		//设置课程名称
		holder.titleView.setText(data.get(position).getTitle());
		//设置更新时间
		holder.timeView.setText(data.get(position).getCreate_time() + "更新");
	}

	@Override
	public int getItemCount() {
		//返回数据集合大小
		return data == null ? 0 : data.size();
	}

	/**
	 * 类描述：item视图和数据关联的ViewHolder实现类
	 */
	class RecentUpdatesHolder extends RecyclerView.ViewHolder {

		private ImageView thumbView; //缩略图
		private TextView titleView; //课程名称
		private TextView timeView; //更新时间

		/**
		 * 获得item项视图上的控件实例
		 *
		 * @param view item项视图
		 */
		RecentUpdatesHolder(View view) {
			//子布局视图
			super(view);
			//获取缩略图控件实例
			thumbView = view.findViewById(R.id.iv_course_experience);
			//获取课程名称控件实例
			titleView = view.findViewById(R.id.tv_course);
			//获取更新时间控件实例
			timeView = view.findViewById(R.id.tv_update);

			//Item点击事件监听
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getAdapterPosition() is read at tap time, so the index follows inserts and
					// removals. It is -1 (NO_POSITION) while the row is being removed or before
					// layout, and that value is passed on unchanged.
					listener.onItemClick(getAdapterPosition());
				}
			});
		}

	}

	/**
	 * item项单击监听接口
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	/**
	 * 设置item项点击监听事件
	 *
	 * @param listener item项点击事件监听接口
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		// Needed before any tap, because the holder's click handler calls it without a null check.
		this.listener = listener;
	}
}
