package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for usb-serial-for-android's UsbSerialPort (not served here): the port of a CP210x bridge.
 * Enabling, line settings and modem lines go to the bridge as CP210x vendor requests on the
 * UsbDeviceConnection. The serial data goes to what is wired to the bridge, looked up in WIRED by
 * device name (the meter stand-in plugs in there), because the host stand-in's connection
 * (Robolectric) carries no bulk-in data.
 */
public final class UsbSerialPort {
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    /** The far end of each bridge's serial line, by USB device name. */
    public static final Map<String, Line> WIRED = new ConcurrentHashMap<>();

    /** What is wired to a bridge's serial side. */
    public interface Line {
        void write(byte[] data);

        /** Copies what it has sent so far into dest, at most dest.length bytes; 0 when nothing. */
        int read(byte[] dest);
    }

    public final UsbDevice device;
    public volatile UsbDeviceConnection connection;

    public UsbSerialPort(UsbDevice device) {
        this.device = device;
    }

    public void open(UsbDeviceConnection connection) throws IOException {
        if (this.connection != null) {
            throw new IOException("Already open");
        }
        this.connection = connection;
        request(0x00, 0x0001, null); // IFC_ENABLE
    }

    public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
        request(0x1E, 0, new byte[] {(byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16),
                (byte) (baudRate >> 24)}); // SET_BAUDRATE
        request(0x03, dataBits << 8 | parity << 4 | (stopBits == STOPBITS_1 ? 0 : 2), null); // SET_LINE_CTL
    }

    public void setDTR(boolean value) throws IOException {
        request(0x07, value ? 0x0101 : 0x0100, null); // SET_MHS
    }

    public void setRTS(boolean value) throws IOException {
        request(0x07, value ? 0x0202 : 0x0200, null);
    }

    public void write(byte[] src, int timeout) throws IOException {
        opened();
        Line line = WIRED.get(device.getDeviceName());
        if (line != null) {
            line.write(src);
        }
    }

    /** Returns what has come in, waiting up to timeout ms when nothing has; 0 when nothing came. */
    public int read(byte[] dest, int timeout) throws IOException {
        opened();
        Line line = WIRED.get(device.getDeviceName());
        int n = line != null ? line.read(dest) : 0;
        if (n == 0) {
            SystemClock.sleep(timeout);
            n = line != null ? line.read(dest) : 0;
        }
        return n;
    }

    public void close() throws IOException {
        UsbDeviceConnection c = opened();
        connection = null;
        try {
            c.controlTransfer(0x41, 0x00, 0x0000, 0, null, 0, 5000); // IFC_ENABLE: disable
        } finally {
            c.close();
        }
    }

    private UsbDeviceConnection opened() throws IOException {
        UsbDeviceConnection c = connection;
        if (c == null) {
            throw new IOException("Connection closed");
        }
        return c;
    }

    private void request(int request, int value, byte[] data) throws IOException {
        int length = data != null ? data.length : 0;
        if (opened().controlTransfer(0x41, request, value, 0, data, length, 5000) < 0) {
            throw new IOException("Control transfer failed: " + request);
        }
    }
}
