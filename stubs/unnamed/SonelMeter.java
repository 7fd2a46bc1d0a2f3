package unnamed;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Sonel lux meter behind its CP2102 bridge (device, not served here). It answers
 * each 0x11 query byte with one 19-byte frame built from the reading it was given, as
 * SonelLuxDriver's header comment describes; with no reading it stays silent.
 */
public final class SonelMeter implements UsbSerialPort.Line {
    public static final String DEVICE_NAME = "/dev/bus/usb/001/002";

    /** Null: no reading, the meter sends nothing. Else 0..25599, shown as data bytes 7 (hundreds) and 8. */
    public final Integer raw;
    /** 0 = 400 klx, 1 = 400 lx, 2 = 4000 lx, 3 = 40 klx. */
    public final int rangeCode;
    public final boolean overflow;
    /** Frames sent and not yet read. */
    public final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    public int frameNumber;

    public SonelMeter(Integer raw, int rangeCode, boolean overflow) {
        this.raw = raw;
        this.rangeCode = rangeCode;
        this.overflow = overflow;
    }

    /**
     * Wires the meter to a CP2102 bridge and returns the bridge as the USB host lists it (hidden
     * UsbDevice.Builder of API 35); the host stand-in then adds it to UsbManager's devices.
     */
    public UsbDevice plugIn() {
        UsbSerialPort.WIRED.put(DEVICE_NAME, this);
        return new UsbDevice.Builder(DEVICE_NAME, 0x10C4, 0xEA60, 0, 0, 0, "Silicon Labs",
                "CP2102 USB to UART Bridge Controller", "1.00", new UsbConfiguration[0], "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }

    @Override
    public synchronized void write(byte[] data) {
        for (byte b : data) {
            if (b == 0x11 && raw != null) {
                byte[] frame = new byte[19];
                frame[0] = (byte) 0xAA;
                frame[1] = (byte) 0xDD;
                // Data byte k is frame[3 + k].
                frame[3 + 7] = (byte) (raw / 100);
                frame[3 + 8] = (byte) (raw % 100);
                frame[3 + 11] = (byte) rangeCode;
                frame[3 + 12] = (byte) (overflow ? 0x40 : 0);
                frame[3 + 13] = (byte) frameNumber++;
                pending.write(frame, 0, frame.length);
            }
        }
    }

    @Override
    public synchronized int read(byte[] dest) {
        byte[] all = pending.toByteArray();
        int n = Math.min(all.length, dest.length);
        System.arraycopy(all, 0, dest, 0, n);
        pending.reset();
        pending.write(all, n, all.length - n);
        return n;
    }
}
