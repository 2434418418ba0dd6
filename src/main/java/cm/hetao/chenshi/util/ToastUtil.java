/*
 * Shows toasts through the application context from x.app(): either a plain short toast, or a long
 * toast that puts the text into the inflated custom layout.
 */
package cm.hetao.chenshi.util;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cm.hetao.chenshi.R;

import org.xutils.x;

/*
	 * 页面：所有页面
	 * 功能：土司的封装
	 */
public class ToastUtil {

	public static void showToast(CharSequence sequence){
		Toast.makeText(x.app(), sequence, Toast.LENGTH_SHORT).show();
	}
	//自定义土司
	public static void showCustomToast(String content){
		View view=View.inflate(x.app(), R.layout.toast_style, null);
		TextView tv_toast=view.findViewById(R.id.tv_toast);
		tv_toast.setText(content);
		//显示土司
		Toast toast=new Toast(x.app());
		// Places the toast at the bottom, 80 pixels up from the edge.
		toast.setGravity(Gravity.BOTTOM,0,80);//位置
		toast.setDuration(Toast.LENGTH_LONG);//时间
		toast.setView(view);
		toast.show();
	}
}
