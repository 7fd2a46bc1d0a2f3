/*
 * Streams readings from a USB serial light meter to a Flutter EventChannel. onListen registers a
 * receiver for USB attach and detach and posts whether the meter is plugged in. openPort opens the
 * first serial port of the matching device and starts a daemon thread with that port, and
 * readFrame sends one request byte and waits for a framed reply. Each measurement, timeout, error
 * or status goes to the main thread as a map through SonelTask kind 6, tagged by its "typ" entry.
 * onCancel unregisters the receiver and calls closePort.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import io.flutter.plugin.common.EventChannel;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

import pl.haustechnika.haustechnika.MainActivity;

/**
 * Sterownik luksomierza Sonel po USB — bezpośrednio przez mostek CP2102.
 *
 * Protokół (9600 8N1):
 * ramka 19 B, nagłówek = 0xAA 0xDD 0x00, po nim 16 bajtów danych.
 *   — bajt  7*100+8 . pomiar luksomierza
 *   — bajt 11 . nibble = kod zakresu: 0→400 klx(×100), 3→40 klx(×10),
 *                2→4000 lx(×1), 1→400 lx(×0,1)
 *   — bajt 12/11 . bit 0x40 = przekroczenie zakresu (overflow)
 *   — bajt 13 . numer ramki
 * Odczyt:
 *   host → mostek: 1 bajt 0x11 ; potem ramka jak wyżej.
 */
public final class SonelLuxDriver implements EventChannel.StreamHandler {
    /**
     * The activity passed in; both receivers are registered against it.
     */
    public final Context context;
    /**
     * Null when the service is not a UsbManager; openPort then returns at once and findMeter
     * returns null.
     */
    public final UsbManager usbManager;
    /**
     * Set in onListen and cleared in onCancel.
     */
    public EventChannel.EventSink eventSink;
    /**
     * Keeps the attach receiver from being registered twice across repeated onListen calls.
     */
    public boolean receiverRegistered = false;
    /**
     * Every result map is posted through this handler to the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Open port or null; while it is set, openPort returns without opening another.
     */
    public UsbSerialPort serialPort;
    public Thread readerThread;
    /**
     * Volatile, so the false written by closePort is seen by other threads at once.
     */
    public volatile boolean reading = false;

    /**
     * Reset on each openPort, so only the first parsed frame after opening is logged.
     */
    public boolean firstFrame = true;
    public Function0<?> pendingState;

    public SonelLuxDriver(MainActivity activity) {
        context = activity;
        Object service = activity.getSystemService(Context.USB_SERVICE);
        usbManager = service instanceof UsbManager ? (UsbManager) service : null;
        try {
            if (Build.VERSION.SDK_INT >= 33) {
                // grantReceiver is already set here although declared below, since field
                // initializers run before the constructor body.
                ReceiverRegistration.registerNotExported(activity, grantReceiver,
                        new IntentFilter("pl.haustechnika.haustechnika.SONEL_USB"));
            } else {
                activity.registerReceiver(grantReceiver,
                        new IntentFilter("pl.haustechnika.haustechnika.SONEL_USB"));
            }
        } catch (Exception e) {
            // A failed registration is only logged; construction carries on.
            Log.w("SonelUsb", "nie udało się zarejestrować odbiornika zgody USB: " + e.getMessage());
        }
        Log.i("SonelUsb", "sterownik gotowy, miernik wpięty=" + (findMeter() != null));
    }

    public final void openPort(UsbDevice device) {
        UsbManager um = usbManager;
        // With no manager, or with a port already open, nothing happens.
        if (um == null || serialPort != null) {
            return;
        }
        try {
            UsbSerialProber prober = UsbSerialProber.getDefaultProber();
            Object found = null;
            // Picks the driver, among those the default prober recognizes, whose device id
            // matches.
            for (UsbSerialDriver d : prober.findAllDrivers(um)) {
                if (d.getDevice().getDeviceId() == device.getDeviceId()) {
                    found = d;
                    break;
                }
            }
            UsbSerialDriver driver = (UsbSerialDriver) found;
            if (driver == null) {
                reportError("System nie rozpoznał mostka CP2102");
                return;
            }
            UsbDeviceConnection connection = um.openDevice(device);
            if (connection == null) {
                reportError("Nie udało się otworzyć portu USB");
                return;
            }
            List<UsbSerialPort> ports = driver.getPorts();
            if (ports.isEmpty()) {
                // Caught below and reported as "Port USB: List is empty."
                throw new NoSuchElementException("List is empty.");
            }
            UsbSerialPort port = ports.get(0);
            port.open(connection);
            // Kept from here on, so a failing setup below closes it in the catch.
            serialPort = port;
            port.setParameters(9600, 8, UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
            port.setDTR(true);
            port.setRTS(true);
            firstFrame = true;
            reading = true;

            Thread thread = new Thread(new SonelTask(7, this, port), "sonel-lxp");
            thread.setDaemon(true);
            thread.start();
            readerThread = thread;
            Log.i("SonelUsb", "port CP2102 otwarty, 9600 8N1, odpytywanie co 1 s");
        } catch (Exception e) {
            String detail = e.getMessage();
            // Falls back to the exception's simple class name when it has no message.
            if (detail == null) {
                detail = e.getClass().getSimpleName();
            }
            reportError("Port USB: " + detail);
            if (serialPort != null) {
                UsbSerialPort port = serialPort;
                serialPort = null;
                try {
                    port.close();
                    Log.i("SonelUsb", "port CP2102 zwolniony");
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Sends one request, then collects replies for up to 700 ms, posting the first complete frame
     * it finds or a "brak" map on timeout; buf is the read buffer the caller supplies.
     */
    public final void readFrame(UsbSerialPort port, byte[] buf) throws IOException {
        port.write(new byte[] {(byte) 0x11}, 500); // zapytanie o pomiar
        byte[] frame = new byte[64];
        int len = 0;
        long deadline = SystemClock.elapsedRealtime() + 700;
        while (SystemClock.elapsedRealtime() < deadline) {
            int n = port.read(buf, 200);
            if (n > 0) {
                // Clamps to the room left in the 64-byte frame; bytes beyond it are dropped.
                int take = Math.min(n, frame.length - len);
                System.arraycopy(buf, 0, frame, len, take);
                len += take;
                int start = -1;
                // Searches from the start each time, so the earliest header wins; i + 2 < len
                // keeps all three header bytes inside the data.
                for (int i = 0; i + 2 < len; i++) {
                    if (frame[i] == MAGIC_HEADER[0] && frame[i + 1] == MAGIC_HEADER[1]
                            && frame[i + 2] == MAGIC_HEADER[2]) {
                        start = i;
                        break;
                    }
                }
                // A whole frame needs 19 bytes from the header, e.g. a header at 5 needs len of at
                // least 24.
                if (start >= 0 && len - start >= 19) {
                    byte[] rec = Arrays.copyOfRange(frame, start, start + 19);
                    Map<Object, Object> wynik = parseFrame(rec);
                    if (wynik != null) {
                        Map<Object, Object> pomiar = wynik;
                        if (firstFrame) {
                            firstFrame = false;
                            Object value = pomiar.get("lux");
                            Object zakres = pomiar.get("zakres");
                            Object raw = pomiar.get("raw");
                            Log.i("SonelUsb", "pierwsza ramka: " + value + " lx (" + zakres + ", raw=" + raw + ")");
                        }
                        mainHandler.post(new SonelTask(6, this, pomiar));
                        return;
                    }
                }
                // A full buffer without a complete frame is discarded and collection starts over.
                if (len >= frame.length) {
                    len = 0;
                }
            }
        }
        mainHandler.post(new SonelTask(6, this, MapsKt.mapOf(new Pair("typ", "brak"), new Pair("t", System.currentTimeMillis()))));
    }

    public static final byte[] MAGIC_HEADER = new byte[] {
        (byte) 0xAA, (byte) 0xDD, (byte) 0x00
    };

    /**
     * Range code, the low nibble of data byte 11, mapped to its label and lux multiplier.
     */
    public static final Map LUX_RANGES = MapsKt.mapOf(
        new Pair(1, new Pair("400 lx", 0.1)),
        new Pair(2, new Pair("4000 lx", 1.0)),
        new Pair(3, new Pair("40 klx", 10.0)),
        new Pair(0, new Pair("400 klx", 100.0))
    );

    public final void postStatus() {
        mainHandler.post(new SonelTask(6, this, MapsKt.mapOf(
            new Pair("typ", "stan"),
            new Pair("podlaczony", findMeter() != null)
        )));
    }

    public final void closePort() {
        // Cleared before joining so the flag is already false while waiting; the port is closed
        // after the wait whether or not the thread has ended.
        reading = false;
        Thread thread = readerThread;
        if (thread != null) {
            try {
                // Waits at most 400 ms; an interrupt just ends the wait.
                thread.join(400);
            } catch (InterruptedException e) {
            }
        }
        readerThread = null;
        if (serialPort != null) {
            UsbSerialPort port = serialPort;
            serialPort = null;
            try {
                port.close();
                Log.i("SonelUsb", "port CP2102 zwolniony");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onListen(EventChannel.EventSink sink) {
        eventSink = sink;
        if (!receiverRegistered) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
                filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
                if (Build.VERSION.SDK_INT >= 33) {
                    ReceiverRegistration.registerExported(context, attachReceiver, filter);
                } else {
                    context.registerReceiver(attachReceiver, filter);
                }
                receiverRegistered = true;
            } catch (Exception e) {
                Log.w("SonelUsb", "brak odbiornika wpięć USB: " + e.getMessage());
            }
        }
        // Sends the current connection state right after listening starts.
        postStatus();
        Log.i("SonelUsb", "nasłuch miernika: podłączony=" + (findMeter() != null));
    }

    public final void reportError(String tekst) {
        Log.w("SonelUsb", tekst);
        mainHandler.post(new SonelTask(6, this, MapsKt.mapOf(
            new Pair("typ", "blad"),
            new Pair("tekst", tekst)
        )));
        // Each error thus yields two events: the "blad" map, then a fresh status.
        postStatus();
    }

    private Map parseFrame(byte[] frame) {
        // Returns null unless there are 19 bytes starting with the header.
        if (frame.length < 19 || frame[0] != MAGIC_HEADER[0] || frame[1] != MAGIC_HEADER[1] || frame[2] != MAGIC_HEADER[2]) {
            return null;
        }
        int[] b = new int[16];
        for (int i = 0; i < 16; i++) {
            // Masking with 0xFF reads each data byte as unsigned, 0 to 255.
            b[i] = frame[3 + i] & 0xFF;
        }
        int zakresKod = b[11] & 0x0F;
        Pair zakres = (Pair) LUX_RANGES.get(zakresKod);
        if (zakres == null) {
            // An unknown code gets the label "?" plus byte 11 in two hex digits and multiplier
            // 1.0, e.g. 0x45 gives code 5 and "?45".
            zakres = new Pair(String.format("?%02x", b[11]), 1.0);
        }
        String skala = (String) zakres.getFirst();
        double mnoznik = ((Number) zakres.getSecond()).doubleValue();
        // Example: b[7] = 12 and b[8] = 34 give raw 1234, and code 1 makes lux 1234 × 0.1 = 123.4.
        int raw = b[7] * 100 + b[8];
        double lux = raw * mnoznik;
        // Overflow is set when bit 0x40 is on in either byte 11 or byte 12.
        boolean overflow = ((b[11] | b[12]) & 0x40) != 0;
        return MapsKt.mapOf(
            new Pair("typ", "pomiar"),
            new Pair("lux", lux),
            new Pair("raw", raw),
            new Pair("kod", zakresKod),
            new Pair("zakres", skala),
            new Pair("ol", overflow),
            new Pair("nr", b[13]),
            new Pair("t", System.currentTimeMillis())
        );
    }

    public final UsbDevice findMeter() {
        UsbManager um = usbManager;
        if (um == null) {
            return null;
        }
        for (UsbDevice device : um.getDeviceList().values()) {
            // Returns the first device with this vendor and product id, or null when none is
            // attached.
            if (device.getVendorId() == 0x10C4 && device.getProductId() == 0xEA60) {
                return device;
            }
        }
        return null;
    }

    @Override
    public final void onCancel() {
        eventSink = null;
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(attachReceiver);
            } catch (Exception e) {
            }
            // Cleared even when unregistering throws, so a later onListen registers again.
            receiverRegistered = false;
        }
        closePort();
    }

    /**
     * Registered in onListen and unregistered in onCancel.
     */
    public final SonelUsbReceiver attachReceiver = new SonelUsbReceiver(1, this);
    // Odbiornik wyniku prośby o zgodę USB, zwalniany w MainActivity.onDestroy.
    public final SonelUsbReceiver grantReceiver = new SonelUsbReceiver(0, this);
}
