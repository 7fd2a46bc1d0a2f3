/*
 * Robolectric tests of the "audio" channel's trimSilence. wav builds a 16-bit 8 kHz file with
 * silence, a half-scale 1 kHz tone and silence. assertTrimmed reads the result back and checks the
 * file length, both header sizes and the exact sample where the tone begins. Other tests check
 * that files with nothing to trim stay byte-identical, and that missing or non-WAV paths get an
 * "audio" error.
 */
package pl.haustechnika.haustechnika;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Each test instance starts its own MainActivity through Dart.
     */
    private final Dart dart = Dart.start();

    /** A 16-bit WAV at 8 kHz: silence, a 1 kHz tone at half scale, silence (in ms). */
    private String wav(int channels, int leadMs, int toneMs, int tailMs) throws Exception {
        // At 8000 Hz one millisecond is 8 frames.
        int frames = (leadMs + toneMs + tailMs) * 8;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2 * channels).order(ByteOrder.LITTLE_ENDIAN);
        // A 44-byte canonical header: PCM format 1, byte rate 16000 * channels, block align 2 *
        // channels, 16 bits.
        b.put("RIFF".getBytes()).putInt(b.capacity() - 8).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(8000).putInt(16000 * channels).putShort((short) (2 * channels))
                .putShort((short) 16).put("data".getBytes()).putInt(frames * 2 * channels);
        for (int i = 0; i < frames * channels; i++) {
            int frame = i / channels;
            boolean tone = frame >= leadMs * 8 && frame < (leadMs + toneMs) * 8;
            // sin(frame * π/4 + 0.5) repeats every 8 frames, which is 1 kHz. The 0.5 phase keeps
            // every tone sample nonzero, including the first, which assertTrimmed tests.
            b.putShort((short) (tone ? 16384 * Math.sin(frame * Math.PI / 4 + 0.5) : 0));
        }
        File file = File.createTempFile("nagranie", ".wav", dart.activity.getCacheDir());
        Files.write(file.toPath(), b.array());
        return file.getPath();
    }

    /** Trims and checks the reply, the header's sizes and that the kept data lasts keptMs with the tone after padMs. */
    private void assertTrimmed(int channels, int keptMs, int padMs, Object... arguments) throws Exception {
        String path = wav(channels, 1000, 500, 1000);
        Object[] call = new Object[arguments.length + 2];
        call[0] = "path";
        call[1] = path;
        System.arraycopy(arguments, 0, call, 2, arguments.length);
        assertEquals(path, dart.call("audio", "trimSilence", call).value);
        ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Each millisecond is 8 frames of 2 bytes per channel, so 16 * channels bytes.
        assertEquals(44 + keptMs * 16 * channels, b.capacity());
        // The RIFF size at offset 4 and the data size at offset 40 must both match the shortened
        // file.
        assertEquals(b.capacity() - 8, b.getInt(4));
        assertEquals(b.capacity() - 44, b.getInt(40));
        // The last padding sample must be silent and the next one must be tone, proving the cut
        // lies exactly padMs before the tone.
        int toneAt = 44 + padMs * 16 * channels;
        assertEquals(0, b.getShort(toneAt - 2));
        assertNotEquals(0, b.getShort(toneAt));
    }

    @Test
    public void trimsToPaddingAndHold() throws Exception {
        // With no options, the expected 1200 ms means 150 ms of padding before the tone and 400 ms
        // of hold plus 150 ms of padding after it.
        assertTrimmed(1, 150 + 500 + 400 + 150, 150);
        assertTrimmed(2, 150 + 500 + 400 + 150, 150);
        // Expected lengths: 50 + 500 + 100 + 50 = 700 ms. The -9 dBFS tone is still loud against
        // -20.
        assertTrimmed(2, 50 + 500 + 100 + 50, 50, "thresholdDb", -20.0, "holdMs", 100, "padMs", 50);
    }

    private void assertLeftWhole(String path, double thresholdDb) throws Exception {
        byte[] before = Files.readAllBytes(new File(path).toPath());
        assertEquals(path, dart.call("audio", "trimSilence", "path", path, "thresholdDb", thresholdDb).value);
        assertArrayEquals(before, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void leavesWholeWithoutSilenceAtTheEndsOrWithoutSound() throws Exception {
        // With sound touching both ends, the padded range covers the whole file, so nothing moves.
        assertLeftWhole(wav(1, 0, 500, 0), -40.0);
        // Pure digital silence has no loud window.
        assertLeftWhole(wav(2, 500, 0, 0), -40.0);
        // At -6 dB the tone is too quiet to count, so nothing is loud.
        assertLeftWhole(wav(1, 1000, 500, 1000), -6.0); // the tone is at -9 dBFS
    }

    @Test
    public void refusesMissingPathsAndOtherFiles() throws Exception {
        // Without a path the reply is an error carrying this exact message.
        Dart.Reply reply = dart.call("audio", "trimSilence");
        assertEquals("audio", reply.code);
        assertEquals("brak ścieżki nagrania", reply.message);
        File text = new File(dart.activity.getCacheDir(), "notatka.wav");
        // Longer than 12 bytes, so it is refused on the RIFF tag rather than on length.
        Files.write(text.toPath(), "to nie jest dźwięk, tylko dłuższy tekst".getBytes());
        assertEquals("audio", dart.call("audio", "trimSilence", "path", text.getPath()).code);
        assertEquals("audio", dart.call("audio", "trimSilence", "path", text.getPath() + ".brak").code);
        // The failed call must not have created the missing file.
        assertEquals(false, new File(text.getPath() + ".brak").exists());
    }
}
