package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

/** Stand-in for usb-serial-for-android's UsbSerialDriver (not served here): a CP210x bridge with one port. */
public final class UsbSerialDriver {
    public final UsbDevice device;
    public final List<UsbSerialPort> ports;

    public UsbSerialDriver(UsbDevice device) {
        this.device = device;
        ports = Collections.singletonList(new UsbSerialPort(device));
    }

    public UsbDevice getDevice() {
        return device;
    }

    public List<UsbSerialPort> getPorts() {
        return ports;
    }
}
