/*
 * Lists teachers with photo, name and a rating bar, and reports taps with the row position and
 * that teacher's teacher_id. The photo URL is built by prefixing MyApplication.apiBaseUrl to the
 * stored photo path. The holder reads the adapter position at tap time and ignores taps while the
 * row has no position.
 */
package cm.hetao.chenshi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cm.hetao.chenshi.MyApplication;
import cm.hetao.chenshi.R;
import cm.hetao.chenshi.entity.TeacherInfo;
import cm.hetao.chenshi.util.HttpHelper;

import java.util.List;

/**
 * 类描述:明师列表适配器
 */
public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.TeacherHolder> {
	private List<TeacherInfo> teachers; //明师信息数据集合
	private Context context; //上下文
	private OnTeacherClickListener listener; //点击接口

	public TeacherAdapter(List<TeacherInfo> teachers, Context context) {
		this.teachers = teachers;
		this.context = context;
	}

	@Override
	public TeacherHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		//创建item视图
		View view = LayoutInflater.from(context).inflate(R.layout.item_teacher, parent, false);
		//创建视图ViewHolder实例
		return new TeacherHolder(view);
	}

	@Override
	public void onBindViewHolder(TeacherHolder holder, int position) {
		//设置明师评分等级
		holder.ratingBar.setRating(4.5f);
		//设置明师姓名
		holder.nameView.setText(teachers.get(position).getName());
		//加载明师头像
		HttpHelper.getInstance().loadImage(holder.photoView, MyApplication.apiBaseUrl + teachers.get(position).getPhoto(),
								R.drawable.general_mingshi_no, R.drawable.general_mingshi_no);
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so binding and clicks never index into it.
		return teachers == null ? 0 : teachers.size();
	}

	/**
	 * 类描述：与列表项视图关联的ViewHolder实现类
	 */
	class TeacherHolder extends RecyclerView.ViewHolder {
		private ImageView photoView; //明师头像
		private TextView nameView; //明师姓名
		private RatingBar ratingBar; //评分等级

		TeacherHolder(View view) {
            super(view);
            //获取明师头像控件实例
            photoView = view.findViewById(R.id.iv_teacher_photo);
            //获取明师姓名控件实例
            nameView = view.findViewById(R.id.tv_teacher_name);
            //获取评分等级控件实例
            ratingBar = view.findViewById(R.id.rb_teacher_grade);

            //设置点击事件监听
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the teacher at the current adapter position. RecyclerView reports
                    // NO_POSITION (-1) while the row is being removed or before layout: such a tap
                    // is dropped. The listener must be set before the first click.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onTeacherClick(getAdapterPosition(),
                            teachers.get(getAdapterPosition()).getTeacher_id());
                }
            });
        }
	}

	/**
	 * 列表项点击监听接口
	 *
	 */
	public interface OnTeacherClickListener {
		void onTeacherClick(int position, String id);
	}

	/**
	 * 设置列表项点击事件
	 *
	 * @param listener 点击事件监听
	 */
	public void setOnItemClickListener(OnTeacherClickListener listener) {
		// Must be set before the first tap, because the click handler calls it without a null
		// check.
		this.listener = listener;
	}
}
