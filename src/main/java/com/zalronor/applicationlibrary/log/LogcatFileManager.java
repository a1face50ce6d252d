/*
 * Copies the device log into a file per day and later uploads older files. start launches one
 * logcat process, and a background thread appends every line it prints to a file named after the
 * start date. stop destroys that process, which ends the copying thread. send uploads the files
 * that LogUtil picks, and the main-thread handler deletes each file whose upload reports success.
 */
package com.zalronor.applicationlibrary.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalronor.applicationlibrary.common.HttpRequestService;
import com.zalronor.applicationlibrary.constant.ConstantFlag;
import com.zalronor.applicationlibrary.utils.DateUtil;
import com.zalronor.applicationlibrary.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * 把logcat写入当天的日志文件（yyyy-MM-dd.log），登录后把以前的日志发送到服务器，发送成功的删除
 */
public class LogcatFileManager {
	/**
	 * This is the shared instance returned by getInstance. It is created on the first call and
	 * kept afterwards.
	 */
	private static LogcatFileManager instance;
	private Context context;
	private File logDir;
	private Process process;

	public static LogcatFileManager getInstance() {
		if (instance == null) {
			instance = new LogcatFileManager();
		}
		return instance;
	}

	/**
	 * 开始记录，已在记录时不重复开始
	 */
	public void start(Context context) {
		// A running process means logging is already active, so a second start call does nothing.
		if (process != null) {
			return;
		}
		// The application context is kept rather than the caller's, so holding it does not keep an
		// activity alive.
		this.context = context.getApplicationContext();
		logDir = new File(this.context.getFilesDir(), LogUtil.LOG_FOLDER);
		logDir.mkdirs();
		// The file name is fixed when start runs, so a session that stays open past midnight keeps
		// appending to the day it started.
		final File file = new File(logDir, DateUtil.dateToString(new Date(), "yyyy-MM-dd") + ".log");
		try {
			// The "-v time" option prefixes each line with its timestamp. If launching fails,
			// process stays null, and a later start can try again.
			process = Runtime.getRuntime().exec("logcat -v time");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// The thread keeps its own reference, because stop sets the field to null while the thread
		// may still be reading.
		final Process p = process;
		new Thread() {
			@Override
			public void run() {
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
					// The stream opens in append mode, so restarting on the same day adds to the
					// existing file instead of replacing it.
					FileOutputStream out = new FileOutputStream(file, true);
					String line;
					// readLine returns null once logcat's output ends, for example after stop
					// destroys the process; then the file is closed.
					while ((line = reader.readLine()) != null) {
						out.write((line + "\n").getBytes());
					}
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void stop() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}

	/**
	 * 发送以前（非当天、非空）的日志文件
	 */
	public void send() {
		// logDir is set only by start, so calling send before start uploads nothing.
		if (logDir == null) {
			return;
		}
		for (File file : LogUtil.getSendLogFiles(logDir.getPath())) {
			try {
				// Each file is uploaded separately, and an exception for one file is caught so the
				// rest are still sent.
				HttpRequestService.log(handler, file, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only a success reply that carries the file deletes it; a failed upload leaves the
			// file in place for the next send.
			if (msg.what == ConstantFlag.SEND_LOG_SUCCESS && msg.obj != null) {
				((File) msg.obj).delete();
			}
		}
	};
}
