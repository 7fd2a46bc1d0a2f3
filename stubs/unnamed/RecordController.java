package unnamed;

/** Stand-in for the record plugin's recording controller (not served here): one recording at a time. */
public final class RecordController {
    public final PlatformRecorder recorder;
    public MeterRecord current;

    public RecordController(PlatformRecorder recorder) {
        this.recorder = recorder;
        this.current = new MeterRecord(recorder);
    }

    /** Stops and releases the current recording. */
    public void stop() {
        if (current != null && current.state != RecordState.STOP) {
            current.handle.stop();
            current.handle.release();
            current.sensor.active = false;
            setState(current, RecordState.STOP);
        }
    }

    public void setState(MeterRecord record, RecordState state) {
        record.state = state;
    }
}
