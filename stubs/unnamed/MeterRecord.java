package unnamed;

import android.media.MediaRecorder;

/** Stand-in for the record plugin's recording (not served here): its state, level peak and recorder. */
public final class MeterRecord {
    public RecordState state = RecordState.RECORD;
    /** The highest level read so far, in dBFS. */
    public double peak = -160.0;
    public final PlatformRecorder sensor;
    public final MediaRecorder handle;

    public MeterRecord(PlatformRecorder sensor) {
        this.sensor = sensor;
        this.handle = sensor.mediaRecorder;
    }
}
