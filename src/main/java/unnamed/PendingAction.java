package unnamed;

import android.hardware.usb.UsbDevice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** An action put off until USB permission is granted; kind 4 opens the port of device b for driver a. */
public final class PendingAction implements Function0<Unit> {
    public final int kind;
    public final Object a;
    public final Object b;

    public PendingAction(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public Unit invoke() {
        if (kind == 4) {
            ((SonelLuxDriver) a).openPort((UsbDevice) b);
        }
        return Unit.INSTANCE;
    }
}
