/*
 * Holds the download notification id that exit cleanup cancels.
 */
package com.torvato.sdk.m.views;

/**
 * 描述：更新下载，notifyId是下载进度通知栏的通知ID
 */
public class DownloadDialog {
    public static int notifyId = 1001;
}
