package unnamed;

import android.location.Location;

/** The first location fix a LocationListenerAdapter received, or null. */
public final class LocationHolder {
    public volatile Location location;
}
