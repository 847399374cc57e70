package com.dorvobex.iptv.player.models;

import com.dorvobex.iptv.player.data.model.RecordingItem;
import com.dorvobex.iptv.player.utils.DebugLog;

/**
 * A recording on the cloud DVR in the recording list, read from its RecordingItem: the title as
 * the file name, the stream URL as the path it plays from, and the start time (UTC,
 * "yyyy-MM-dd'T'HH:mm:ss'Z'") as its date.
 */
public class CloudRecordingModel extends BaseModel {
    private final RecordingItem recordingItem;

    public CloudRecordingModel(RecordingItem recordingItem) {
        this.recordingItem = recordingItem;
    }

    public RecordingItem getRecordingItem() {
        return recordingItem;
    }

    public String getFileName() {
        return recordingItem.getTitle();
    }

    public String getFilePath() {
        return recordingItem.getStreamUrl();
    }

    public String getRecordingStatus() {
        return recordingItem.getStatus();
    }

    public String getFileSize() {
        return recordingItem.getFileSize() == null ? "" : DebugLog.formatFileSize(recordingItem.getFileSize());
    }

    public String getLastModified() {
        return recordingItem.getStartTime();
    }
}
