/*
 * Resolves paths under the external storage root, creates the app's folders and files there,
 * checks free space and appends timestamped lines to a daily log file. Most path methods call
 * haveSdCard first and return null when storage is not mounted; a toast appears only when a
 * context is passed. print gets or creates the current day's file in the log subfolder and appends
 * one UTF-8 line per call, opening and closing the file each time. getLogFile(Context) manages a
 * separate single log.txt that is renamed once it reaches MAX_SIZE.
 */
package com.zw.sms.toolkit;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 环境变量获取，及生成文件，保存文件
 * 
 * 
 */

public class EnvironmentShare {
	/**
	 * getPersonTvDir and getSDResourceDir both append this to the storage root, so they name the
	 * same folder.
	 */
	private static final String SDResourceDir = "/ManSion";   //软件的存储根目录
	private static final String PictureSuffix = ".png"; // 图片结尾

	/**
	 * java.io.File collapses the leading double slash when it normalizes the path, so this
	 * resolves inside the same folder as SDResourceDir.
	 */
	private static final String PICTURE_RECORD = "//ManSion/mmsImages";

	private static final String LOG_FILE_NAME = "/log.txt";   //保存日志默认文件
	/**
	 * The prefix and suffix wrap a year-month-day stamp to name the daily file that print writes.
	 */
	private static final String LOG_FILE_NAME_PREFIX = "/log-";
	private static final String LOG_FILE_NAME_SUFFIX = ".txt";
	private static final String logDir = "/log";
	/**
	 * 10 × 1024 × 1024 = 10,485,760 bytes, the size at which getLogFile(Context) renames log.txt
	 * aside.
	 */
	private static final int MAX_SIZE = 10*1024*1024; // 日志文件最大空间
	
	/**
	 *
	 * 判断是否有sd卡
	 * 
	 * @param  context :
	 *            上下文Context
	 *            
	 * @return   boolean :
	 * 		     true or false
	 * 
	 */
	public static boolean haveSdCard(final Context context) {

		// 首先判断sd卡是否存在
		boolean havaSD = true;
		// Any state other than MEDIA_MOUNTED counts as no card, including a read-only mount.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			havaSD = false;
			// The no-argument getSdCardAbsolutePath passes null here, so that check shows no
			// toast.
			if (context != null) {
				showToast(context, "SD不存在！", true);
			}

		}

		return havaSD;
	}

	/**
	 *
	 * 获取SD卡的根路径
	 * 
	 * @param  context :
	 *            上下文Context
	 *            
	 * @return   String :
	 * 			   SD卡的根路径
	 * 
	 */
	public static String getSdCardAbsolutePath(final Context context) {
		String path = null;
		if (haveSdCard(context)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();

		}
		return path;
	}

	/**
	 *
	 * 获得存放截屏的根目录
	 * 
	 * @param context :
	 *            上下文Context
	 *            
	 * @return File :
	 * 			   存放截屏图片的对象
	 * 
	 */
	public static File getPictureRecordDir(final Context context) {
		String sdCardPath = EnvironmentShare.getSdCardAbsolutePath(context);
		File file = null;
		if (sdCardPath != null) {
			file = new File(sdCardPath + PICTURE_RECORD);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return file;

	}

	

	/**
	 *
	 * 根据参数生成新的图片目录
	 * 
	 * @param context :
	 *            上下文Context
	 *            
	 * @return File :
	 * 			  Screen图片存储目录
	 * 
	 */
	public static File getNewPiture(final Context context) {
		// The timestamp has one-second resolution, so two calls in the same second name the same
		// file; createNewFile then leaves the existing file in place.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd-HH.mm.ss");
		String fileName = simpleDateFormat.format(new Date());
		File file = null;
		try {
			// A null directory means storage is missing, so no file is created and null is
			// returned.
			File recordDir = getPictureRecordDir(context);
			if (recordDir != null) {
				file = new File(recordDir.getAbsolutePath() + "/" + fileName
						+ PictureSuffix);
				file.createNewFile();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * When the fixed log.txt reaches MAX_SIZE it is renamed to log-<epoch millis>.txt and a new
	 * empty log.txt takes its place; this file is separate from the dated files that print writes.
	 */
	public static File getLogFile(Context context){
		File file = new File(getPersonTvDir(context).getAbsolutePath()+"/log.txt");
		if(file.exists()){
			//判断文件大小，大于一定值时在外面保存一份，然后删除里面的一份
			if(file.length() >= MAX_SIZE){
				file.renameTo(new File(getPersonTvDir(context).getAbsolutePath()+"/log-"+new Date().getTime()+".txt"));
			}
		}
		// The file is checked again after the rename, because a successful renameTo leaves the
		// original path empty.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	/**
	 * Only builds the path and creates no file; unlike getNewPiture, its stamp has a space between
	 * the date and the time.
	 */
	public static String getNewPictureFilePath(Context context){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
		String fileName = simpleDateFormat.format(new Date());
		return getPersonTvDir(context).getAbsolutePath()+"/"+fileName + PictureSuffix;
	}

	/**
	 *
	 * 获取软件的存储根目录
	 * 
	 * @param context :
	 *            上下文Context
	 *            
	 * @return File :
	 * 			  软件的存储根目录
	 * 
	 */
	public static File getPersonTvDir(Context context){
		File personTvDir = new File(getSdCardAbsolutePath(context)+SDResourceDir);
		if(!personTvDir.exists()){
			// mkdirs also creates missing parent folders; its result is not checked before the
			// File is returned.
			personTvDir.mkdirs();
		}
		return personTvDir;
	}
	/**
	 *
	 * 根据参数显示toast
	 * 
	 * @param context :
	 *            上下文Context
	 * @param message :
	 *            提示信息
	 * @param isLong :
	 *            是否长时间显示
	 * 
	 */
	public static void showToast(Context context, String message, boolean isLong) {
		// Same rule as DialogDisplayer.showToast: 0 is Toast.LENGTH_SHORT, and an empty message
		// shows nothing.
		if ((message != null) && (!message.equals(""))) {
			int showTime = 0;
			if (isLong) {
				showTime = Toast.LENGTH_LONG;
			}
			Toast.makeText(context, message, showTime).show();
		}
	}

	/**
	 *
	 * 判断是否有足够的空间
	 * 
	 * @param space :
	 *            空间大小(MB)
	 *            
	 * @return boolean :
	 * 			   是否有足够的空间
	 * 
	 */
	public static boolean isAvaiableSpace(int space) {
		boolean isAvaiable = false;
		String sdcard = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// Both factors are long, so the product cannot overflow int; the division rounds down
			// to whole MiB. For example, 1,000 blocks of 4,096 bytes is 4,096,000 bytes, which
			// gives 3, so a request for 4 returns false.
			long availableSpare = (blocks * blockSize) / (1024 * 1024);
			if (space <= availableSpare) {
				isAvaiable = true;
			}
		}
		return isAvaiable;

	}
	
	/**
	 * Builds log/log-Y-M-D.txt with a 1-based month (Calendar.MONTH starts at 0) and no zero
	 * padding, so every call on the same day returns the same file; it returns null if the folder
	 * or file cannot be made.
	 */
	private static File getLogFile() {
		// 获取日志文件
		File file = null;
		File SDDir = new File(getSDResourceDir().getAbsolutePath() + logDir);
		try {
			if (SDDir.exists() || SDDir.mkdirs()) {
				Calendar calendar = Calendar.getInstance();
				String dataTime = calendar.get(Calendar.YEAR) + "-"
						+ (calendar.get(Calendar.MONTH) + 1) + "-"
						+ calendar.get(Calendar.DAY_OF_MONTH);
				file = new File(SDDir.getAbsolutePath() + LOG_FILE_NAME_PREFIX
						+ dataTime + LOG_FILE_NAME_SUFFIX);

				if (file != null) {
					if (!file.exists()) {// 不存在则建立
						// The file was just found missing, so false here means it could not be
						// created, and a null return tells print to skip writing.
						if (!file.createNewFile()) {
							file = null;
						}
					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static void print(String str) {
		// 打印文字到文件
		if (str == null) {
			return;
		}
		File file = getLogFile();

		RandomAccessFile raf = null;

		if (file != null) {
			try {
				// Each entry starts with DateUtil's current date-time string and ends with CRLF.
				String lineSeparator="\r\n";
				byte[] strByte = lineSeparator.getBytes();

				str = DateUtil.getCurrentDateTimeStr() + ":　　" + str
						+ new String(strByte, "utf-8");

				raf = new RandomAccessFile(file, "rw");

				// Seeking to the current length turns each write into an append, so earlier
				// entries are kept.
				raf.seek(raf.length()); // 追加写，由于长度是动态的，所以需要用long型
				raf.write(str.getBytes("utf-8"));

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The file is closed on every path, including after a failed write, so no handle
				// stays open between calls.
				if (raf != null) {
					try {
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Works like getPersonTvDir but needs no Context, so print can reach its log folder without
	 * one.
	 */
	private static File getSDResourceDir() {
		File personTvDir = new File(getSdCardAbsolutePath()+SDResourceDir);
		if(!personTvDir.exists()){
			personTvDir.mkdirs();
		}
		return personTvDir;
	}

	/**
	 * Passes a null context so the storage check shows no toast; returns null when storage is not
	 * mounted.
	 */
	public static String getSdCardAbsolutePath() {
		String path = null;
		if (haveSdCard(null)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return path;
	}
	
}
