package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for usb-serial-for-android's UsbSerialProber (not served here): it knows only the CP210x
 * bridge (vendor 0x10C4, product 0xEA60).
 */
public final class UsbSerialProber {
    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (device.getVendorId() == 0x10C4 && device.getProductId() == 0xEA60) {
                drivers.add(new UsbSerialDriver(device));
            }
        }
        return drivers;
    }
}
