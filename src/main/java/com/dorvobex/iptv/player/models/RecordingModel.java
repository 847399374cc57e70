package com.dorvobex.iptv.player.models;

/**
 * A recording file in the recording folder, as the recording list shows it: its name and path, its
 * status ("Recording..." while RecordingService is writing it, else "completed"), size and date as
 * text, and its last-modified time in epoch milliseconds for sorting.
 */
public class RecordingModel extends BaseModel {
    private String fileName;
    private String filePath;
    private String status;
    private String fileSize;
    private String fileDownloadDate;
    private long lastModified;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileDownloadDate() {
        return fileDownloadDate;
    }

    public void setFileDownloadDate(String fileDownloadDate) {
        this.fileDownloadDate = fileDownloadDate;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
