/*
 * Backs the followed-teachers list, where each row shows a teacher's name and first photo plus a
 * cancel button. The adapter reads the list the caller passed in without copying it, so changes to
 * that list show once the caller notifies the RecyclerView. Cancel taps go to the single listener
 * set through setListener, with the row position and the collection record id. The adapter neither
 * removes the row nor calls the server itself.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.CollectionInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 类描述:我的关注(已关注明师)列表适配器. Each row shows the teacher's photo and name and a
 * 取消关注 button; the button reports the row's own id (the collection record id).
 */
public class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {
	private List<CollectionInfo> collections; //关注信息数据集合
	private Context context; //上下文
	/**
	 * Null until setListener is called; cancel taps are ignored until then.
	 */
	private OnCollectionClickListener listener; //取消关注点击接口

	public CollectionAdapter(List<CollectionInfo> collections, Context context) {
		this.collections = collections;
		this.context = context;
	}

	@Override
	public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建item视图
		View view = LayoutInflater.from(context).inflate(R.layout.item_my_interest, parent, false);
		return new CollectionHolder(view);
	}

	@Override
	public void onBindViewHolder(CollectionHolder holder, int position) {
		// getObject() may be null; the name then falls back to empty text and the photo to the
		// placeholder.
		CollectionInfo.ObjectBean teacher = collections.get(position).getObject();
		//设置明师姓名
		holder.nameView.setText(teacher == null ? "" : teacher.getName());
		//加载明师头像: the first image, prefixed with the site host
		String imgUrl = null;
		// A null or empty image list leaves imgUrl null, so loadImage gets a null address and the
		// no-photo drawable.
		if (teacher != null && teacher.getImages() != null && teacher.getImages().size() > 0) {
			imgUrl = MyApplication.siteHost + teacher.getImages().get(0);
		}
		HttpHelper.getInstance().loadImage(holder.photoView, imgUrl,
				R.drawable.general_mingshi_no, R.drawable.general_mingshi_no);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return collections == null ? 0 : collections.size();
	}

	/**
	 * 类描述：与列表项视图关联的ViewHolder实现类
	 */
	class CollectionHolder extends RecyclerView.ViewHolder {
		private ImageView photoView; //明师头像
		private TextView nameView; //明师姓名
		private TextView cancelView; //取消关注

		CollectionHolder(View view) {
			super(view);
			photoView = view.findViewById(R.id.iv_interest_photo);
			nameView = view.findViewById(R.id.tv_interest_name);
			cancelView = view.findViewById(R.id.tv_interest_cancel);

			//取消关注点击事件: reports the position and the row's id as a String, e.g. 7 → "7"
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read at click time, so a row that moved after binding
					// reports its current index. NO_POSITION means the row is being removed or is
					// not yet laid out, and the tap is dropped.
					int pos = getAdapterPosition();
					if (listener != null && pos != RecyclerView.NO_POSITION) {
						listener.onItemClick(pos, String.valueOf(collections.get(pos).getId()));
					}
				}
			});
		}
	}

	/**
	 * 取消关注点击监听接口
	 */
	public interface OnCollectionClickListener {
		/**
		 * id is the collection record's id, the one the unfollow request sends.
		 */
		void onItemClick(int pos, String id);
	}

	/**
	 * Only one listener is held: a later call replaces the earlier one, and null turns cancel taps
	 * off.
	 */
	public void setListener(OnCollectionClickListener listener) {
		this.listener = listener;
	}
}
