/*
 * Only one of two jobs runs, picked by kind. For kind 0 it takes the driver's pending action and
 * runs it when USB permission was granted, or reports an error when it was refused. For kind 1 it
 * posts the driver's status on every attach or detach broadcast and closes the port on detach.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import kotlin.jvm.functions.Function0;

/** The driver's receivers: kind 0 the USB permission answer, kind 1 the meter being plugged in or out. */
public final class SonelUsbReceiver extends BroadcastReceiver {
    public final int kind;
    public final SonelLuxDriver driver;

    public SonelUsbReceiver(int kind, SonelLuxDriver driver) {
        this.kind = kind;
        this.driver = driver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            // Taken and cleared before anything else, so one permission answer runs an action at
            // most once. A refusal drops it.
            Function0<?> pending = driver.pendingState;
            driver.pendingState = null;
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                if (pending != null) {
                    pending.invoke();
                }
            } else {
                driver.reportError("Brak zgody na dostęp do miernika przez USB");
            }
            return;
        }
        // Sent for attach and detach alike; only a detach also closes the port.
        driver.postStatus();
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            driver.closePort();
        }
    }
}
