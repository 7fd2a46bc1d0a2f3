package unnamed;

import android.os.SystemClock;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import io.flutter.plugin.common.EventChannel;

import java.io.IOException;

/**
 * The driver's tasks: kind 6 hands the event in value to the driver's sink when one is set; kind 7
 * is the reader loop of thread "sonel-lxp", one query on the port in value per second while the
 * driver is reading.
 */
public final class SonelTask implements Runnable {
    public final int kind;
    public final SonelLuxDriver driver;
    public final Object value;

    public SonelTask(int kind, SonelLuxDriver driver, Object value) {
        this.kind = kind;
        this.driver = driver;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 6) {
            EventChannel.EventSink sink = driver.eventSink;
            if (sink != null) {
                sink.success(value);
            }
            return;
        }
        byte[] buffer = new byte[64];
        while (driver.reading) {
            long begin = SystemClock.elapsedRealtime();
            try {
                driver.readFrame((UsbSerialPort) value, buffer);
            } catch (IOException e) {
                // A port closed by stop or cancel is no fault.
                if (driver.reading) {
                    driver.reportError("Odczyt USB: " + e.getMessage());
                }
                return;
            }
            long rest = 1000 - (SystemClock.elapsedRealtime() - begin);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
