/*
 * Declares the recording-schedule queries for a user: listing, counting and status by stream,
 * lookups by stream, type and start time, insert and delete. Every method is left to the subclass.
 */
package app.dao;

import com.dorvobex.iptv.player.models.RecordingScheduleModel;

import java.util.List;

public abstract class RecordingScheduleDao {
    public abstract List getAll(long uid);

    public abstract long countByStream(long uid, String streamId);

    public abstract String getStatusByStream(long uid, String streamId);

    public abstract RecordingScheduleModel findSchedule(long uid, String streamId, String type, long startTime);

    public abstract String getScheduleId(long uid, String streamId, String type, long startTime);

    public abstract void insertSchedule(RecordingScheduleModel recordingScheduleModel);

    public abstract void deleteById(long uid);
}
