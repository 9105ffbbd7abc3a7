/*
 * Gives every FileDownloader callback an empty body, so a subclass overrides only the events it
 * needs and the others are ignored.
 */
package com.dramevik.nutcards.update;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

/**
 * FileDownloader 的空实现监听，子类只覆写关心的回调（UpdateManager 覆写 progress、completed、paused、error）。
 */
public class SimpleFileDownListener extends FileDownloadListener {

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void completed(BaseDownloadTask task) {
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    /**
     * If a subclass does not override error, it gets no notice of a failed download.
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
