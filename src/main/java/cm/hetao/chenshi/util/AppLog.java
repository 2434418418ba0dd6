/*
 * Writes debug and error messages to the Android log. Each message is labelled with the simple
 * class name, method and line of the code that called debug or error. Nothing is written when the
 * app-wide flag is off.
 */
package cm.hetao.chenshi.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import cm.hetao.chenshi.MyApplication;

public class AppLog {

	 /**
	  * Public and mutable, so any code can change the prefix; a null or empty tag drops the prefix
	  * from every label.
	  */
	 public static String tag = "Fly";
	    
	    // 一些常用的日志级别
	    public static void debug(Object o) {
	        log("d", o);
	    }

	    public static void error(Object o) {
	        log("e", o);
	    }

	    /**
	     * @param level i、d、e、w 分别代表 info、debug、error、warn
	     * @param o   要打印的对象
	     */
	    private static void log(String level, Object o) {
	    	// When logEnabled is off, the method returns before the stack walk, so disabled logging
	    	// costs almost nothing.
	    	if (!MyApplication.logEnabled)
	    		return;
	        // 格式化处理
	        String msg = o + "";
	        StackTraceElement caller = getCallerElement();
	        String label = formatLocation(caller);

	        // Any level other than i, d, w or e logs nothing.
	        switch (level) {
	            case "i":
	                Log.i(label, msg);
	                break;
	            case "d":
	                Log.d(label, msg);
	                break;
	            case "w":
	                Log.w(label, msg);
	                break;
	            case "e":
	                Log.e(label, msg);
	                break;
	        }
	    }

	    /**
	     * 格式化简单类名、方法名、行号为：Fly:MainActivity.onCreate(Line:45)
	     */
	    @SuppressLint("DefaultLocale")
	    private static String formatLocation(StackTraceElement element) {
	    	String className = element.getClassName();
	    	// With no dot, lastIndexOf gives -1, so +1 keeps the whole name.
	    	className = className.substring(className.lastIndexOf(".") + 1);
	        // Only the part after the last dot is kept, so a nested class such as a.b.Outer$Inner
	        // shows as Outer$Inner; a frame without line information shows a negative number such
	        // as -1.
	        String result = String.format("%s.%s(Line:%d)",
	                className, element.getMethodName(),
	                element.getLineNumber());
	        // TextUtils.isEmpty treats null and "" alike, so either one leaves the label without a
	        // prefix.
	        if (!TextUtils.isEmpty(tag))
	            result = tag + ":" + result;
	        return result;
	    }

	    /**
	     * 获得调用 debug 或 error 的上一级调用者（调用栈中下标为 5 的元素）。
	     */
	    private static StackTraceElement getCallerElement() {
	        // Index 5 depends on this exact call chain: getCallerElement, log, then debug or
	        // error. Adding or removing a wrapper shifts it to the wrong frame.
	        return Thread.currentThread().getStackTrace()[5];
	    }
}
