/*
 * Wraps an ExifInterface opened on one photo path. setTag and setLocation only change tags in
 * memory, and nothing reaches the file until save() calls saveAttributes. Coordinates are stored
 * as unsigned rationals, with the sign carried in the matching ref tag.
 */
package unnamed;

import android.location.Location;
import android.media.ExifInterface;

import java.io.IOException;

/** A photo's EXIF tags (android.media.ExifInterface), written back by save(). */
public final class ExifData {
    public final ExifInterface exif;

    public ExifData(String path) throws IOException {
        this.exif = new ExifInterface(path);
    }

    public void setTag(String name, String value) {
        exif.setAttribute(name, value);
    }

    /** GPS latitude, longitude and (when known) altitude, each with its ref tag. */
    public void setLocation(Location location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // The sign goes to the ref tag. For example, longitude -21.5 becomes "21/1,30/1,0/1000"
        // with ref "W".
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toRational(Math.abs(lat)));
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, lat >= 0 ? "N" : "S");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toRational(Math.abs(lon)));
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, lon >= 0 ? "E" : "W");
        if (location.hasAltitude()) {
            double alt = location.getAltitude();
            // Stored as thousandths of a metre: 123.4567 m gives "123457/1000". Ref "1" marks a
            // height below sea level.
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, Math.round(Math.abs(alt) * 1000) + "/1000");
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, alt >= 0 ? "0" : "1");
        }
    }

    public void save() throws IOException {
        exif.saveAttributes();
    }

    // Degrees as EXIF's "d/1,m/1,s/1000".
    private static String toRational(double degrees) {
        // Rounding once to milliarcseconds lets carries flow into minutes and degrees. For
        // example, 52.25 gives 188100000, then d 52, m 3135 % 60 = 15 and s 0, so
        // "52/1,15/1,0/1000". Here s is the milliarcseconds left within the minute, written over
        // 1000 as seconds.
        long milliSeconds = Math.round(degrees * 3600000);
        long d = milliSeconds / 3600000;
        long m = milliSeconds / 60000 % 60;
        long s = milliSeconds % 60000;
        return d + "/1," + m + "/1," + s + "/1000";
    }
}
