package unnamed;

import android.hardware.usb.UsbDevice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** An action put off until USB permission is granted; kind 4 has the driver open the device's port. */
public final class PendingAction implements Function0<Unit> {
    public final int kind;
    public final SonelLuxDriver driver;
    public final UsbDevice device;

    public PendingAction(int kind, SonelLuxDriver driver, UsbDevice device) {
        this.kind = kind;
        this.driver = driver;
        this.device = device;
    }

    @Override
    public Unit invoke() {
        if (kind == 4) {
            driver.openPort(device);
        }
        return Unit.INSTANCE;
    }
}
