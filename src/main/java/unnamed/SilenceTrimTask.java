/*
 * run calls trim and posts either the path or an "audio" error to the UI thread. Only IOException
 * is turned into an error reply. trim checks the RIFF/WAVE header, walks the chunks to find "fmt "
 * and "data", and measures the samples window by window. It then moves the kept samples, and any
 * chunks after the data, forward with move, cuts the file short and rewrites both size fields. All
 * edits happen in place through one RandomAccessFile.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import pl.haustechnika.haustechnika.MainActivity;

/**
 * Cuts the leading and trailing silence from a 16-bit PCM WAV recording in place and replies its
 * path. The level of each 20 ms window (RMS over all channels, in dBFS) is loud above thresholdDb;
 * padMs is kept before the first loud window and holdMs + padMs after the last one. A recording
 * with nothing loud is left as it is.
 */
public final class SilenceTrimTask implements Runnable {
    /**
     * At 8000 Hz a window is 8000 * 20 / 1000 = 160 frames.
     */
    private static final int WINDOW_MS = 20;

    public final String path;
    public final double thresholdDb;
    public final int holdMs;
    public final int padMs;
    public final MainActivity activity;
    public final MethodChannel.Result result;

    public SilenceTrimTask(String path, double thresholdDb, int holdMs, int padMs, MainActivity activity, MethodChannel.Result result) {
        this.path = path;
        this.thresholdDb = thresholdDb;
        this.holdMs = holdMs;
        this.padMs = padMs;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            trim();
            activity.runOnUiThread(() -> result.success(path));
        } catch (IOException e) {
            activity.runOnUiThread(() -> result.error("audio", "nie udało się przyciąć nagrania: " + e.getMessage(), null));
        }
    }

    private void trim() throws IOException {
        // Checked first because RandomAccessFile in "rw" mode would create a missing file.
        if (!new File(path).isFile()) {
            throw new IOException("brak pliku " + path);
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            long length = file.length();
            // A file under 12 bytes gets null here and so fails the same check as a wrong tag.
            ByteBuffer riff = length < 12 ? null : read(file, 0, 12);
            if (riff == null || !tag(riff, 0).equals("RIFF") || !tag(riff, 8).equals("WAVE")) {
                throw new IOException("to nie jest plik WAV");
            }
            // Walk the chunks up to "data"; "fmt " comes before it.
            ByteBuffer format = null;
            long dataStart = 0;
            long dataSize = -1;
            // Stops once "data" is found or when no full 8-byte chunk header remains; in the
            // second case dataSize stays -1.
            for (long at = 12; at + 8 <= length && dataSize < 0; ) {
                ByteBuffer chunk = read(file, at, 8);
                // Masked to read the 32-bit size as unsigned.
                long size = chunk.getInt(4) & 0xFFFFFFFFL;
                // Only the first 16 bytes are read: format tag at 0, channels at 2, sample rate at
                // 4 and bits per sample at 14.
                if (tag(chunk, 0).equals("fmt ") && size >= 16) {
                    format = read(file, at + 8, 16);
                } else if (tag(chunk, 0).equals("data")) {
                    dataStart = at + 8;
                    // Clamped so a header that claims more data than the file holds cannot make
                    // the scan read past the end.
                    dataSize = Math.min(size, length - dataStart);
                }
                // Chunks are padded to an even length, so an odd size skips one extra byte.
                at += 8 + size + (size & 1);
            }
            int channels = format != null ? format.getShort(2) : 0;
            int sampleRate = format != null ? format.getInt(4) : 0;
            // With no "fmt " chunk, channels is 0, so the test stops at channels < 1 before format
            // is read. The format tag must be 1 or 0xFFFE.
            if (dataSize < 0 || channels < 1 || sampleRate < 1 || format.getShort(14) != 16
                    || (format.getShort(0) != 1 && format.getShort(0) != (short) 0xFFFE)) {
                throw new IOException("to nie jest nagranie WAV PCM 16-bit");
            }

            // Stereo 16-bit gives 4-byte frames, so at 8000 Hz a window buffer holds 160 * 4 = 640
            // bytes.
            int frameBytes = 2 * channels;
            long frames = dataSize / frameBytes;
            int windowFrames = Math.max(1, sampleRate * WINDOW_MS / 1000);
            long first = -1;
            long last = -1;
            file.seek(dataStart);
            byte[] window = new byte[windowFrames * frameBytes];
            for (long at = 0; at < frames; at += windowFrames) {
                // The last window may be shorter than windowFrames.
                int n = (int) Math.min(windowFrames, frames - at);
                file.readFully(window, 0, n * frameBytes);
                // Channels are interleaved, so all n * channels samples feed one level.
                if (levelDb(window, n * channels) > thresholdDb) {
                    first = first < 0 ? at : first;
                    // last is the frame just past the loud window, so the hold is counted from the
                    // end of the sound.
                    last = at + n;
                }
            }
            // For example, 8000 Hz with the tone in frames 8000 to 12000, pad 150 and hold 400
            // gives start 8000 - 1200 = 6800. End is 12000 + 4400 = 16400, so 9600 frames (1200
            // ms) are kept. With nothing loud, first is -1 and start is 0.
            long start = Math.max(0, first - (long) padMs * sampleRate / 1000);
            long end = Math.min(frames, last + (long) (holdMs + padMs) * sampleRate / 1000);
            // Nothing loud, or padding that already reaches both ends, leaves the file byte for
            // byte unchanged.
            if (first < 0 || (start == 0 && end == frames)) {
                return;
            }

            long newSize = (end - start) * frameBytes;
            // The tail starts after the data and its pad byte. It holds whatever chunks follow
            // "data", and they are kept.
            long tailStart = dataStart + dataSize + (dataSize & 1);
            long tail = Math.max(0, length - tailStart);
            // Data moves first, then the tail. Each destination lies at or before its source,
            // which move requires.
            move(file, dataStart + start * frameBytes, dataStart, newSize);
            move(file, tailStart, dataStart + newSize, tail);
            file.setLength(dataStart + newSize + tail);
            file.seek(4);
            // RandomAccessFile writes big-endian, so reverseBytes stores the little-endian RIFF
            // size, which is the file length minus the 8-byte header.
            file.writeInt(Integer.reverseBytes((int) (file.length() - 8)));
            file.seek(dataStart - 4);
            // The data chunk's size field sits in the 4 bytes just before dataStart.
            file.writeInt(Integer.reverseBytes((int) newSize));
        }
    }

    /**
     * Seeks before reading, so callers must not rely on the file position afterwards.
     */
    private static ByteBuffer read(RandomAccessFile file, long at, int count) throws IOException {
        byte[] bytes = new byte[count];
        file.seek(at);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static String tag(ByteBuffer buffer, int at) {
        return new String(buffer.array(), at, 4, StandardCharsets.US_ASCII);
    }

    /** RMS level of little-endian 16-bit samples in dBFS; -Infinity for digital silence. */
    private static double levelDb(byte[] pcm, int samples) {
        ByteBuffer buffer = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            // Scaled to -1..1. A half-scale sine has a mean square of 0.125, which gives 10 *
            // log10(0.125) ≈ -9.03 dBFS.
            double sample = buffer.getShort(2 * i) / 32768.0;
            sum += sample * sample;
        }
        return 10 * Math.log10(sum / samples);
    }

    /** Copies count bytes towards the start of the file (to ≤ from). */
    private static void move(RandomAccessFile file, long from, long to, long count) throws IOException {
        // Copies front to back in 64 KiB blocks. With to ≤ from, each block is read before any
        // write can reach its source bytes.
        byte[] buffer = new byte[65536];
        for (long done = 0; done < count; ) {
            int n = (int) Math.min(buffer.length, count - done);
            file.seek(from + done);
            file.readFully(buffer, 0, n);
            file.seek(to + done);
            file.write(buffer, 0, n);
            done += n;
        }
    }
}
