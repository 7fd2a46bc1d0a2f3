package unnamed;

import android.media.MediaRecorder;

/** Stand-in for the record plugin's platform recorder (not served here), over a started android.media.MediaRecorder. */
public final class PlatformRecorder {
    public final MediaRecorder mediaRecorder;
    /** True while the recorder runs: cleared by pause and stop. */
    public boolean active = true;

    public PlatformRecorder(MediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    /** The highest amplitude since the last call, in dBFS; -160 at silence. */
    public double readLevel() {
        int amplitude = mediaRecorder.getMaxAmplitude();
        return amplitude > 0 ? 20 * Math.log10(amplitude / 32767.0) : -160.0;
    }

    public boolean isActive() {
        return active;
    }

    public void pause(MediaRecorder handle) {
        handle.pause();
        active = false;
    }
}
