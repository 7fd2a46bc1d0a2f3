/*
 * Checks StatusActionFunction, whose kind picks an action on a RecordOwner built over one real
 * MediaRecorder. Going by the assertions, 0 stops the recording, 1 and 2 give booleans that follow
 * the recording and pause state, 3 gives current and peak level in decibels, and 4 pauses. The Mic
 * shadow supplies the amplitude and counts pause calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.media.MediaRecorder;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatusActionFunctionTest.Mic.class)
public class StatusActionFunctionTest {
    /** MediaRecorder's level and pause are native: this shadow gives a level and counts pauses. */
    @Implements(MediaRecorder.class)
    public static class Mic extends ShadowMediaRecorder {
        /**
         * Raw level read by getMaxAmplitude; 32767 corresponds to 0 dB below.
         */
        int amplitude;
        int pauses;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void pause() {
            pauses++;
        }
    }

    private final MediaRecorder media = new MediaRecorder(RuntimeEnvironment.getApplication());
    private final Mic mic = Shadow.extract(media);
    /**
     * The controller keeps the current record between runs, so kind 3 remembers its peak across
     * calls.
     */
    private final RecordOwner owner = new RecordOwner(new RecordController(new PlatformRecorder(media)));

    private Object run(int kind) {
        return new StatusActionFunction(owner, kind).invoke();
    }

    @Test
    public void stopEndsTheRecording() throws Exception {
        media.setAudioSource(MediaRecorder.AudioSource.MIC);
        media.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        media.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        media.setOutputFile(RuntimeEnvironment.getApplication().getCacheDir() + "/r.3gp");
        media.prepare();
        media.start();
        // While recording, kind 1 is true and kind 2 false. After kind 0, the recorder is released
        // and kind 1 turns false.
        assertEquals(true, run(1));
        assertEquals(false, run(2));
        run(0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, mic.getState());
        assertEquals(false, run(1));
        mic.amplitude = 32767;
        // After stop, kind 3 gives -160 for both values, even at full amplitude.
        assertEquals(Map.of("current", -160.0, "max", -160.0), run(3));
    }

    @Test
    public void amplitudeKeepsThePeak() {
        mic.amplitude = 32767;
        // Full scale gives 0 dB. 3277, about a tenth of 32767, gives about -20 dB, while max keeps
        // the earlier 0.
        assertEquals(Map.of("current", 0.0, "max", 0.0), run(3));
        mic.amplitude = 3277;
        Map<?, ?> level = (Map<?, ?>) run(3);
        assertEquals(-20.0, (Double) level.get("current"), 0.01);
        assertEquals(0.0, level.get("max"));
        // With no current record, kind 3 falls back to -160, and kinds 1 and 2 give false.
        owner.controller.current = null;
        assertEquals(Map.of("current", -160.0, "max", -160.0), run(3));
        assertEquals(false, run(1));
        assertEquals(false, run(2));
    }

    @Test
    public void pauseFollowsTheState() {
        run(4);
        MeterRecord record = owner.controller.current;
        // Kind 4 with no record leaves one in PAUSE state, after which kinds 2 and 1 both report
        // true.
        assertEquals(RecordState.PAUSE, record.state);
        assertEquals(true, run(2));
        assertEquals(true, run(1));
        run(4);
        // After two kind 4 calls, the recorder's pause has run once.
        assertEquals(1, mic.pauses);
        record.sensor.active = true; // state says PAUSE while the recorder still runs
        run(4);
        assertEquals(2, mic.pauses);
        // In STOP state, kind 4 does not pause, even with the sensor active.
        record.state = RecordState.STOP;
        record.sensor.active = true;
        run(4);
        assertEquals(2, mic.pauses);
    }
}
