/*
 * Sends tagged messages to the Android log and selects or deletes log files in a folder.
 * getSendLogFiles keeps regular, non-empty files whose names match the log suffix check and whose
 * day difference is positive.
 */
package com.zalronor.applicationlibrary.utils;

import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 日志工具类
 */
public class LogUtil {
    public static final String LOG_FOLDER = "BDT-Logcat";
    private static final String MARKETINGTAG = "marketingLog";
    private static final String PRODUCTTAG = "productLog";
    private static final String INVENTORYTAG = "inventoryLog";
    private static final String FILE_TYPE = "log";

    /**
     * These three helpers differ only in tag, and each one logs at info level.
     */
    public static void productLogD(String logText) {

        Log.i(PRODUCTTAG, logText);
    }

    /**
     * @param logText 报错
     */
    public static void inventoryLogD(String logText) {
        Log.i(INVENTORYTAG, logText);
    }

    /**
     * @param logText 报错
     */
    public static void marketingLogD(String logText) {
        Log.i(MARKETINGTAG, logText);
    }

    /**
     * 删除日志文件
     *
     * @param files
     */
    public void deleteLogFiles(List<File> files) {
        // Missing files are skipped, and the result of delete is not checked.
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }

    }

    private static boolean checkFileType(File file) {
        boolean flag = false;
        String[] type = file.getName().split("\\.");
        // The name must have exactly one dot, e.g. "app.log" passes but "app.1.log" and "log"
        // fail.
        if (type.length == 2 && FILE_TYPE.equals(type[1])) {
            flag = true;
        }
        return flag;
    }

    private static int getDays(File file) throws ParseException, Exception {
        // Both dates are formatted and reparsed as yyyy-MM-dd to drop the time of day before the
        // difference is taken.
        Date date = DateUtil.strToDate(DateUtil.dateToString(new Date(file.lastModified()), "yyyy-MM-dd"), "yyyy-MM-dd");
        Date systemDate = DateUtil.strToDate(DateUtil.dateToString(new Date(), "yyyy-MM-dd"), "yyyy-MM-dd");
        return DateUtil.dateDiff(systemDate, date);

    }

    /**
     * 获取要发送到服务器的log文件（删除当天，空的文件）
     *
     * @param path
     * @return
     */
    public static List<File> getSendLogFiles(String path) {
        List<File> rList = new ArrayList<File>();
        File file = new File(path);
        File[] list = file.listFiles();
        // listFiles returns null for a missing or non-directory path, and that case yields an
        // empty list.
        if (list == null || list.length == 0) {
            return rList;
        } else {
            for (File t : list) {
                try {
                    // The cheap name and type checks run first, so date parsing only happens for
                    // candidate files; an exception skips just that file.
                    if (t.isFile() && checkFileType(t) && getDays(t) > 0 && t.length() != 0) {
                        rList.add(t);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            return rList;
        }

    }


}
