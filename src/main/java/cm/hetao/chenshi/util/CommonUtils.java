/*
 * Static helpers with no shared state: unit conversion, storage and network checks, the app's
 * version, a SHA-1 hex digest, Wi-Fi addresses, recursive deletion and a device-model check.
 * getNetworkType returns a code from 0 to 3, and getNetworkTypeName turns that code into a label.
 * Deletion goes deletePath, then pathToFile, then deleteRecursively. That walk hands each regular
 * file to deleteSingleFile and recurses into each subdirectory. Failures are mostly reported as
 * default values or false rather than thrown.
 */
package cm.hetao.chenshi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alivc.player.VcPlayerLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xutils.x;

public class CommonUtils {

	/**
	 * 将dp转化为px
	 * @param dp
	 * @return
	 */
	public static int dipToPx(float dp) {
		float density = x.app().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
		// density 2.75 is 27.5, plus 0.5 is 28.0, so the result is 28.
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 判断SDCard是否存在...
	 * 
	 * @return
	 */
	public static Boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取到外部SDCard路径...
	 * 
	 * @return
	 */
	public static String getExternalStoragePath() {
		// When storage is not mounted this returns an empty string rather than null.
		return isExternalStorageMounted() ? Environment
				.getExternalStorageDirectory().toString() : "";
	}

	// 判断是否连接网络及判断网络的类型的函数
	public static int getNetworkType(Context context) {
		// Codes are 0 for no active network, 1 for Wi-Fi, 2 for mobile and 3 for any other type.
		// getNetworkTypeName expects exactly these values.
		int netType = 0;
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			netType = 0;
		} else {
			int nType = networkInfo.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = 1;
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				netType = 2;
			} else {
				netType = 3;
			}
		}
		return netType;
	}

	// 返回网络类型的字符串
	public static String getNetworkTypeName(int networkType) {
		String strNetworkType = "";
		// Code 3 and any value outside 0 to 3 get the same label.
		switch (networkType) {
		case 0:
			strNetworkType = "无网络";
			break;
		case 1:
			strNetworkType = "WIFI";
			break;
		case 2:
			strNetworkType = "2G/3G";
			break;
		case 3:
			strNetworkType = "UNKNOW";
			break;
		default:
			strNetworkType = "UNKNOW";
			break;
		}
		return strNetworkType;
	}

	/**
	 * 获取当前应用的版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		// Any exception is swallowed, so the caller sees 0 instead of an error.
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;

		} catch (Exception e) {
		}
		return versionCode;
	}

	/**
	 * 获取版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		String versionName = "0";
		// Any exception is swallowed, leaving the default "0".
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	// sha1加密
	public static String sha1(String text) {
		MessageDigest md;
		String sha1Hex = null;
		try {

			md = MessageDigest.getInstance("SHA-1");
			// Only the two checked exceptions are caught, so a null text throws. A caught failure
			// makes the method return null.
			byte[] textBytes = text.getBytes("UTF-8");
			md.update(textBytes, 0, textBytes.length);
			byte[] sha1hash = md.digest();
			StringBuilder sb = new StringBuilder();
			for (byte sha1 : sha1hash) {
				// %02X on a byte prints its unsigned value as two upper-case hex digits, so -1
				// becomes "FF" and 10 becomes "0A". The 20-byte digest therefore yields 40
				// characters.
				sb.append(String.format("%02X", sha1));
			}
			sha1Hex = sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sha1Hex;
	}

	/**
	 * 获取mac地址
	 * 
	 * @return
	 */
	public static String getMacAddress(Context context) {
		// The all-zero default is returned when there is no Wi-Fi manager or connection info, when
		// the reported address is empty, or when an exception is caught.
		String macAddress = "000000000000";
		try {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr
					.getConnectionInfo());
			if (null != wifiInfo) {
				if (!TextUtils.isEmpty(wifiInfo.getMacAddress()))
					macAddress = wifiInfo.getMacAddress();
			} else {
				macAddress = "000000000000";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}
	
	public static String getIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
	}
	
	/**
	 * 删除指定目录下面的所有文件,包括子目录....
	 * 
	 * @param strPath
	 *            file path
	 */
	public static boolean deletePath(String strPath) {
		// A null or empty path (or the text "null") becomes a null File, so this returns false.
		return deleteRecursively(pathToFile(strPath));
	}
	
	/**
	 * 将路径转换成文件...
	 * 
	 * @param strPath
	 *            The path
	 * @return
	 */
	public static File pathToFile(String strPath) {
		return isEmptyString(strPath) ? null : new File(strPath);
	}

	
	public static boolean isEmptyString(String str) {
		// The literal text "null" counts as empty, as well as null and "".
		return str == null || str.length() == 0 || "".equals(str)
				|| "null".equals(str);
	}
	
	/**
	 * 递归删除目录.
	 * 
	 * @param fileOrDirectory
	 *            指定目录
	 * @return 删除是否成功
	 */
	public static boolean deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory == null)
			return false;

		// A path that no longer exists counts as successfully deleted.
		if (!fileOrDirectory.exists()) {
			// 文件或目录不存在,是不是该认为删除成功了?想想看.
			return true;
		}

		if (fileOrDirectory.isDirectory()) {
			// Children that are neither files nor directories are skipped. The first failed
			// deletion stops the walk, leaving the rest in place. A directory that can't be
			// listed can't be emptied.
			File[] children = fileOrDirectory.listFiles();
			if (children == null) {
				return false;
			}
			for (File child : children) {
				if (child.isFile()) {
					if (!deleteSingleFile(child)) {
						// 删除当前的子文件,如果删除失败直接返回.
						return false;
					}
				} else if (child.isDirectory()) {
					if (!deleteRecursively(child)) {
						// 递归删除子文件夹,如果删除失败直接返回.
						return false;
					}
				}
			}
			// The directory is removed only after its children, because File.delete cannot remove
			// a non-empty directory.
			return fileOrDirectory.delete();
		} else {
			// A regular file passed directly is not deleted here; the result is false.
			return false;
		}
	}
	
	
	/**
	 * 删除单个文件....
	 * 
	 * @param file
	 *            The single file...
	 * @return
	 */
	public static boolean deleteSingleFile(File file) {
		// A missing file counts as deleted. Null, and anything that exists but is not a regular
		// file, give false.
		if (file != null) {
			if (!file.exists()) {
				return true;
			} else if (file.isFile()) {
				return file.delete();
			}
		}

		return false;
	}
	
	/**
	 * @return 当前设备是否属于需要特殊适配的机型
	 */
	public static boolean isStrangeDevice(){
		boolean isStrange = false;
		// Device names are compared case-insensitively. The last two entries also require a
		// matching manufacturer.
		if(Build.DEVICE.equalsIgnoreCase("mx5")
		|| Build.DEVICE.equalsIgnoreCase("Redmi Note2")
		|| Build.DEVICE.equalsIgnoreCase("Z00A_1")
		|| Build.DEVICE.equalsIgnoreCase("hwH60-L02")
		|| Build.DEVICE.equalsIgnoreCase("hermes")
		|| (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu"))
		|| (Build.DEVICE.equalsIgnoreCase("m1metal") && Build.MANUFACTURER.equalsIgnoreCase("Meizu"))
		){
			isStrange = true;
		}
		
		// Every call logs the device name and the result at error level.
		VcPlayerLog.e("vcdev ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange);
		
		return isStrange;
	}
    
}
