package unnamed;

import android.media.ExifInterface;

import java.io.IOException;

/** Stand-in for image_picker's ExifDataCopier (Flutter plugin): keeps the original's camera and GPS tags on a resized copy. */
public final class ExifCopier {
    private static final String[] TAGS = {
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_FOCAL_LENGTH,
            ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_GPS_PROCESSING_METHOD,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_DATETIME, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE,
            ExifInterface.TAG_GPS_LONGITUDE_REF, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_ORIENTATION};

    /** Copies the tags the original holds to the copy and saves the copy. */
    public static void copyExif(ExifData from, ExifData to) throws IOException {
        for (String tag : TAGS) {
            String value = from.exif.getAttribute(tag);
            if (value != null) {
                to.setTag(tag, value);
            }
        }
        to.save();
    }
}
