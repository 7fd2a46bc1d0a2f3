package unnamed;

import android.location.Location;
import android.location.LocationListener;

import java.util.concurrent.CountDownLatch;

/** Keeps the first fix in the holder and releases whoever waits on the latch. */
public final class LocationListenerAdapter implements LocationListener {
    public final LocationHolder holder;
    public final CountDownLatch latch;

    public LocationListenerAdapter(LocationHolder holder, CountDownLatch latch) {
        this.holder = holder;
        this.latch = latch;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (holder.location == null) {
            holder.location = location;
        }
        latch.countDown();
    }
}
