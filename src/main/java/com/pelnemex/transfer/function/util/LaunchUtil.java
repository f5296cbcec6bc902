package com.pelnemex.transfer.function.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * 系统跳转打开文件的工具类
 * Utility class for opening files from the system
 */
public class LaunchUtil {


    private static final String[][] MIME_TYPES = {{".3gp", "video/*"},//视频 Video
            {".apk", "application/vnd.android.package-archive"}, {".asf", "video/*"},//视频 Video
            {".avi", "video/*"},//视频 Video
            {".bin", "application/*"}, {".bmp", "image/*"},//图片 Image
            {".c", "text/*"},//文本 Text
            {".class", "application/*"},
            {".conf", "text/*"},//文本 Text
            {".cpp", "text/*"},//文本 Text
            {".doc", "application/*"},
            {".docx", "application/*"}, {".xls", "application/*"}, {".xlsx", "application/*"},
            {".exe", "application/*"}, {".gif", "image/*"},//图片 Image
            {".gtar", "application/*"}, {".gz", "application/*"}, {".h", "text/*"},//文本 Text
            {".htm", "text/*"},//文本 Text
            {".html", "text/*"},//文本 Text
            {".jar", "application/*"}, {".java", "text/*"},//文本 Text
            {".jpeg", "image/*"},//图片 Image
            {".jpg", "image/*"},//图片 Image
            {".js", "application/*"}, {".log", "text/*"},//文本 Text
            {".m3u", "audio/*"}, {".m4a", "audio/*"}, {".m4b", "audio/*"}, {".m4p", "audio/*"}, {
        ".m4u", "video/*"
    },
            {".m4v", "video/*"}, {".mov", "video/*"},//视频 Video
            {".mp2", "audio/*"},//音频 Audio
            {".mp3", "audio/*"},//音频 Audio
            {".mp4", "video/*"},//视频 Video
            {".mpc", "application/*"}, {".mpe", "video/*"},//视频 Video
            {".mpeg", "video/*"},//视频 Video
            {".mpg", "video/*"},//视频 Video
            {".mpg4", "video/*"},//视频 Video
            {".mpga", "audio/*"}, {".msg", "application/*"}, {".ogg", "audio/*"}, {
        ".pdf", "application/*"
    },
            {".png", "image/*"},//图片 Image
            {".pps", "application/*"}, {".ppt", "application/*"}, {
        ".pptx", "application/*"
    },
            {".prop", "text/*"},//文本 Text
            {".rc", "text/*"},//文本 Text
            {".rmvb", "audio/*"}, {".rtf", "application/*"}, {".sh", "text/*"},//文本 Text
            {".tar", "application/*"}, {".tgz", "application/*"}, {
        ".txt", "text/*"
    },
            {".wav", "audio/*"},//音频 Audio
            {".wma", "audio/*"},//音频 Audio
            {".wmv", "audio/*"},//音频 Audio
            {".wps", "application/*"}, {".xml", "text/*"},//文本 Text
            {".z", "application/*"}, {".zip", "application/*"}, {
        "", "*/*"
    }};

    /**
     * 打开文件
     * Open file
     */
    public static void openFile(Context context, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                openFile(context, file);
            }
        }
    }

    /**
     * 使用调用系统API打开文件的具体方法
     * The specific method of using the call system API to open a file
     */
    public static void openFile(Context context, File file) {
        if (file != null)
            try {
                Intent intent = new Intent();
                // Needed when context is not an Activity; starting an activity from another
                // context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//0x10000000 代表指定activity作为新task运行 Represents that the specified activity runs as a new task
                intent.setAction(Intent.ACTION_VIEW);
                String type = getMimeType(file);
                Log.e("Media)type", type);
                intent.setDataAndType(Uri.fromFile(file), type);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LaunchUtil", "The application of no install can open the file : " + file.getAbsolutePath());
            }
    }

    /**
     * 得到对应文件 Mime type
     * Get the corresponding file Mime type
     */
    private static String getMimeType(File file) {
        String type = "*/*";
        String fName = file.getName();
        int dotIndex = fName.lastIndexOf(".");
        if (dotIndex < 0) {
            return type;
        }

        // The suffix keeps its dot and is lowercased, so Photo.JPG matches .jpg.
        String end = fName.substring(dotIndex, fName.length()).toLowerCase();
        if (end == "") return type;
        // 在MIME和文件类型的匹配表中找到对应的MIME TYPE
        // Find the corresponding MIME TYPE in the matching table of MIME and file type
        for (int i = 0; i < MIME_TYPES.length; i++) {
            if (end.equals(MIME_TYPES[i][0]))
                type = MIME_TYPES[i][1];
        }
        return type;
    }
}
