/*
 * Image utilities built around one stored Context: resizing a picked image into the cache
 * directory while copying its Exif data, persisting picked paths and error details in shared
 * preferences, and stamping an image's Exif with optional text tags plus a GPS location.
 * resizeImage reads only the bounds, computes an aspect-preserving target, decodes with a
 * power-of-two sample size and hands the bitmap to saveScaledBitmap for exact scaling and
 * encoding. getLocationMetadata prefers the newest cached fix, falls back to live requests per
 * provider with a timeout, then saves the Exif once and returns a status map. initialize starts a
 * background load task on a one-thread executor.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import pl.haustechnika.haustechnika.MainActivity;

public final class ImagePickerHelper  implements Initializer {
    /**
     * Used for shared preferences, the cache directory, permission checks and the location
     * service; which Context it holds depends on the constructor used.
     */
    public final Context context;

    public ImagePickerHelper(Context context) {
        // Keeps the application context rather than the one passed in, so the helper does not hold
        // onto an Activity.
        this.context = context.getApplicationContext();
    }

    public ImagePickerHelper(Activity context, ExifCopier exifCopier) {
        this.context = context;
    }

    /**
     * Any Throwable from the manager counts as disabled, so callers only ever see true or false.
     */
    public static boolean isProviderEnabled(LocationManager manager, String provider) {
        try {
            return manager.isProviderEnabled(provider);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public void initialize(InitParams params) {
        // At most one worker runs the load task; with no core threads and a 15-second keep-alive,
        // the thread ends once idle, and the executor itself is handed to the task.
        final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
                0,
                1,
                15, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(),
                new NamedThreadFactory("EmojiCompatInitializer"));
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        threadPoolExecutor.execute(new BackgroundLoadTask(this, params, threadPoolExecutor, 0));
    }



    public ImagePickerHelper(MainActivity mainActivity) {
        context = mainActivity;

    }

    public ImagePickerHelper(Activity context) {
        this.context = context;

    }

    /**
     * Removes every stored entry, including the paths and error fields written by storeResults.
     */
    public void clearPreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("flutter_image_picker_shared_preference", 0);
        sharedPreferences.edit().clear().apply();
    }

    /**
     * Returns the original path unchanged when the bounds can't be read, nothing is to change, or
     * decoding fails; otherwise the path of a new file in the cache directory.
     */
    public String resizeImage(String path, Double maxWidth, Double maxHeight, int imageQuality) {
        File file;
        String to_be_resized;
        // Get the width and height without loading in memory
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in; they are -1 when
        // the file can't be decoded, which the check below catches.
        BitmapFactory.decodeFile(path, options);
        float originalWidth = (float) options.outWidth;
        float originalHeight = (float) options.outHeight;
        ArgumentChecks.checkArgument(originalWidth, "width");
        ArgumentChecks.checkArgument(originalHeight, "height");

        // If the size could not be read, or no new width or height were specified and the quality is maximum, return the path directly
        if (originalWidth == -1.0F || originalHeight == -1.0F
                || (maxWidth == null && maxHeight == null && imageQuality >= 100)) {
            return path;
        }

        try {
            String[] parts = path.split("/");
            // Only the last path segment is reused, to name the output file.
            String fileName = parts[parts.length - 1];

            double width = originalWidth;
            double height = originalHeight;
            double aspectRatio = (double) originalWidth / originalHeight;
            boolean limitedMaxWidth = maxWidth != null;
            boolean limitedMaxHeight = maxHeight != null;
            if (limitedMaxWidth) {
                // Example: a 4000x3000 source with maxWidth 1000 and no maxHeight gives width 1000
                // while height stays 3000.
                width = Math.min(width, Math.round(maxWidth));
            }
            if (limitedMaxHeight) {
                height = Math.min(height, Math.round(maxHeight));
            }

            // Limits equal to or larger than the source don't trigger downscaling, and the clamps
            // above never enlarge the image.
            boolean shouldDownscaleWidth = limitedMaxWidth && maxWidth < originalWidth;
            boolean shouldDownscaleHeight = limitedMaxHeight && maxHeight < originalHeight;
            boolean shouldDownscale = shouldDownscaleWidth || shouldDownscaleHeight;

            if (shouldDownscale) {
                // Continuing the example: downscaledWidth = 3000 * 4/3 = 4000 and downscaledHeight
                // = 1000 / (4/3) = 750; 750 is not above 3000, so height becomes 750 and the
                // target is 1000x750.
                double downscaledWidth = height * aspectRatio;
                double downscaledHeight = width / aspectRatio;

                // Keep the aspect ratio within both limits
                if (downscaledHeight > height) {
                    width = Math.round(downscaledWidth);
                } else {
                    height = Math.round(downscaledHeight);
                }
            }

            float targetWidth = (float) width;
            float targetHeight = (float) height;
            ArgumentChecks.checkArgument(targetWidth, "width");
            ArgumentChecks.checkArgument(targetHeight, "height");

            options = new BitmapFactory.Options();

            int sourceWidth = (int) originalWidth;
            int sourceHeight = (int) originalHeight;
            int requestedWidth = (int) targetWidth;
            int requestedHeight = (int) targetHeight;
            int inSampleSize;
            // Sample size 1 decodes at full resolution when the source already fits the target.
            if (sourceHeight <= requestedHeight && sourceWidth <= requestedWidth) {
                inSampleSize = 1;
            } else {
                // Double the sample size while the halved image still covers the target size
                int halfHeight = sourceHeight / 2;
                int halfWidth = sourceWidth / 2;
                // For 4000x3000 to 1000x750 the halves are 2000x1500: size 1 passes, size 2 passes
                // (1000 >= 1000, 750 >= 750), size 4 fails (375 < 750), so inSampleSize ends at 4
                // and decoding yields 1000x750.
                for (inSampleSize = 1;
                     halfHeight / inSampleSize >= requestedHeight && halfWidth / inSampleSize >= requestedWidth;
                     inSampleSize *= 2) {
                }
            }
            options.inSampleSize = inSampleSize;

            Bitmap bmp = BitmapFactory.decodeFile(path, options);

            // A failed full decode also falls back to the original path rather than throwing.
            if (null == bmp) {
                return path;
            }

            // The decoded bitmap is still scaled to the exact target, since sampling only reduces
            // by powers of two.
            file = saveScaledBitmap(bmp, (double) targetWidth, (double) targetHeight, imageQuality, fileName);
            to_be_resized = file.getPath();
        } catch (IOException e) {
            // Failures while writing the output surface as an unchecked exception, whereas Exif
            // problems below are only logged.
            throw new RuntimeException(e);
        }

        try {
            // Exif is copied from the source file onto the written copy; if this fails, the
            // resized file is still returned without it.
            ExifData originalExif = new ExifData(path);
            ExifData toBeResized = new ExifData(to_be_resized);
            ExifCopier.copyExif(originalExif, toBeResized);
        } catch (Exception e) {
            Log.e("ImageResizer", "Error preserving Exif data on selected image: " + e);
        }

        return file.getPath();
    }

    public File saveScaledBitmap(Bitmap bmp, Double xWidth, Double yHeight, int imageQuality, String fileName) throws IOException {
        // The target sizes are truncated to ints and scaled without filtering.
        Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, xWidth.intValue(), yHeight.intValue(), false);

        // The output name depends only on the source file name, so two sources with the same name
        // write to the same cache file and the later one replaces the earlier.
        String scaledCopyPath = "/scaled_" + fileName;

        File file;
        FileOutputStream fileOutput;
        final Bitmap.CompressFormat outputFormat;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final boolean hasTransparency = scaledBmp.hasAlpha();
        // Bitmaps with alpha are written as PNG to keep transparency, where the quality value has
        // no effect; everything else becomes JPEG at imageQuality.
        if (hasTransparency) {
            Log.d("ImageResizer", "image_picker: compressing is not supported for type PNG. Returning the image with original quality");
            outputFormat = Bitmap.CompressFormat.PNG;
        } else {
            outputFormat = Bitmap.CompressFormat.JPEG;
        }

        // The whole encoded image is buffered in memory before it is written to the file.
        scaledBmp.compress(outputFormat, imageQuality, stream);
        File cacheDirectory = this.context.getCacheDir();
        file = new File(cacheDirectory, scaledCopyPath);

        // Creates the cache directory if it is missing, before the output file is opened.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        fileOutput = new FileOutputStream(file);
        fileOutput.write(stream.toByteArray());
        fileOutput.close();
        return file;
    }

    /**
     * Each null argument is skipped, so a value stored earlier under that key stays in place.
     */
    public void storeResults(ArrayList<String> path, String errorCode, String errorMessage) {
        SharedPreferences prefs = context.getSharedPreferences("flutter_image_picker_shared_preference", 0);

        SharedPreferences.Editor edit = prefs.edit();
        if (path != null) {
            // Paths are stored as a set: duplicates collapse into one entry and the list order is
            // not kept.
            edit.putStringSet("flutter_image_picker_image_path", new HashSet<>(path));
        }

        if (errorCode != null) {
            edit.putString("flutter_image_picker_error_code", errorCode);
        }
        if (errorMessage != null) {
            edit.putString("flutter_image_picker_error_message", errorMessage);
        }
        // apply writes asynchronously, so the call returns before the data reaches disk.
        edit.apply();
    }

    /**
     * Get location metadata (GPS tags) and specify software, description
     * and user comment and merge them into the existing image.
     *
     * @param imagePath path of the image you want to manipulate
     * @param timeoutMs how many milliseconds each provider may take
     *                  to deliver a location fix
     * @param cacheTTLMs the TTL in ms of a cached last known location
     * @param software software used for processing image/producing image
     * @param subject description of the image
     * @param comment user comment stored with the image
     * @return Map with the status, the written values and the location, if any
     */
    public Map<String, Object> getLocationMetadata(
            String imagePath, long timeoutMs, long cacheTTLMs,
            String software, String subject, String comment) {

        ExifData exifData;
        try {
            // If the image can't be opened for Exif, nothing else runs and an error map carrying
            // the exception message, or its string form when the message is null, is returned.
            exifData = new ExifData(imagePath);
        } catch (Exception e) {
            return MapHelpers.mapOf(
                    new Pair("status", "error"),
                    new Pair("message",
                                   (e.getMessage() != null)
                                   ? e.getMessage() : String.valueOf(e)));
        }

        // Software, description and comment are optional
        try {
            // Each tag is set in its own try, so a failure on one doesn't stop the others or the
            // location step.
            if (software != null) {
                exifData.setTag("Software", software);
            }
        } catch (Throwable ignored) {}

        try {
            if (subject != null) {
                exifData.setTag("ImageDescription", subject);
            }
        } catch (Throwable ignored) {}

        try {
            if (comment != null) {
                exifData.setTag("UserComment", comment + "");
            }
        } catch (Throwable ignored) {}

        Context appContext = context;
        Location location = null;
        // Stays empty when a location is found, cached or fresh; otherwise it names why none was:
        // no_permission, error, gps_off or no_fix.
        String status = "";

        // Either the fine or the coarse location permission is enough; the lookup is skipped only
        // when both are denied.
        if (appContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && appContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
               != PackageManager.PERMISSION_GRANTED) {
            status = "no_permission";
        } else {
            Object maybeLocationManager
                    = appContext.getSystemService(Context.LOCATION_SERVICE);
            LocationManager locationManager = null;
            if (maybeLocationManager instanceof LocationManager) {
                locationManager = (LocationManager) maybeLocationManager;
            }
            if (locationManager == null) {
                status = "error";
            } else {
                // The lookup proceeds if either GPS or network is enabled; the passive provider
                // alone does not count.
                if (!isProviderEnabled(locationManager, LocationManager.GPS_PROVIDER)
                    && !isProviderEnabled(locationManager, LocationManager.NETWORK_PROVIDER)) {
                    status = "gps_off";
                } else {
                    Location cachedBest = null;

                    List<Location> cachedCandidates = new ArrayList<>();
                    // The passive provider is consulted here for cached fixes only, never for live
                    // requests.
                    for (String provider
                            : (Iterable<String>) ArrayHelpers.asList(new String[]{
                                     LocationManager.GPS_PROVIDER,
                                     LocationManager.NETWORK_PROVIDER,
                                     LocationManager.PASSIVE_PROVIDER})) {
                        Location cand;
                        try {
                            // A provider that throws is treated as having no cached fix.
                            cand = locationManager.getLastKnownLocation(provider);
                        } catch (Throwable e) {
                            cand = null;
                        }
                        if (cand != null) {
                            cachedCandidates.add(cand);
                        }
                    }

                    Location bestCand = null;
                    Iterator<Location> iterator = cachedCandidates.iterator();
                    // Keeps the candidate with the greatest getTime, the most recent fix; on ties
                    // the earlier provider in GPS, network, passive order wins.
                    if (iterator.hasNext()) {
                        bestCand = iterator.next();
                        if (iterator.hasNext()) {
                            long maxTime = bestCand.getTime();
                            do {
                                Location next = iterator.next();
                                long nextTime = next.getTime();
                                if (maxTime < nextTime) {
                                    bestCand = next;
                                    maxTime = nextTime;
                                }
                            } while (iterator.hasNext());
                        }
                    }
                    cachedBest = bestCand;
                    // With no cached fix the age is Long.MAX_VALUE, which exceeds any TTL and
                    // forces a live request.
                    long lastFixAgeMs = (cachedBest != null)
                            ? System.currentTimeMillis() - cachedBest.getTime()
                            : Long.MAX_VALUE;

                    // A stale cached location is kept when no fresh fix arrives
                    location = cachedBest;
                    // Example: with cacheTTLMs 60000, a cached fix 90000 ms old exceeds the TTL
                    // and live updates are requested, while a 30000 ms old fix is used as is.
                    if (cachedBest == null || lastFixAgeMs > cacheTTLMs) {

                        List<String> enabledProviders = new ArrayList<>();
                        for (String provider : (Iterable<String>) ArrayHelpers.asList(new String[]{
                                                      LocationManager.GPS_PROVIDER,
                                                      LocationManager.NETWORK_PROVIDER})) {
                            if (isProviderEnabled(locationManager, provider)) {
                                enabledProviders.add(provider);
                            }
                        }

                        // Providers are tried in order, GPS first; each attempt waits up to
                        // timeoutMs, so with both enabled the method can wait about twice
                        // timeoutMs.
                        for (String provider : enabledProviders) {
                            Location lastKnown = null;

                            // A fresh latch, holder and listener for each provider give every
                            // attempt its own result and its own wait.
                            CountDownLatch latch = new CountDownLatch(1);
                            LocationHolder holder = new LocationHolder();
                            LocationListenerAdapter listener
                                    = new LocationListenerAdapter(holder, latch);
                            try {
                                // Zero minimum time and distance ask for updates without
                                // throttling; callbacks are delivered on the main looper.
                                locationManager.requestLocationUpdates(
                                        provider,
                                        0L,
                                        0F,
                                        listener,
                                        Looper.getMainLooper());
                                // Returns when the latch is counted down or timeoutMs passes; the
                                // return value is ignored and the holder is checked either way.
                                latch.await(timeoutMs, TimeUnit.MILLISECONDS);
                            } catch (Exception e) {
                                // Whatever fix arrived before the failure is still used below
                            } finally {
                                try {
                                    // Unregistering in finally ensures the listener does not stay
                                    // subscribed after the wait, whether it ended by a fix, a
                                    // timeout or an exception.
                                    locationManager.removeUpdates(listener);
                                } catch (Throwable ignored2) {
                                }
                            }

                            lastKnown = (Location) holder.location;
                            // The first provider that yields a fix wins and replaces any stale
                            // cached location.
                            if (lastKnown != null) {
                                location = lastKnown;
                                break;
                            }
                        }
                    }

                    // Reached only with neither a cached nor a live fix; a stale cached fix still
                    // counts as found.
                    if (location == null) {
                        status = "no_fix";
                    }
                }
            }
        }

        // Without a location the text tags are still saved.
        if (location != null) {
            try {
                exifData.setLocation(location);
            } catch (Throwable ignored) {}
        }

        try {
            // All tag and location changes are written in this one save; a failure returns an
            // error map instead of the result.
            exifData.save();
        } catch (Exception e) {
            return MapHelpers.mapOf(
                    new Pair("status", "error"),
                    new Pair("message",
                                   (e.getMessage() != null)
                                   ? e.getMessage() : String.valueOf(e)));
        }

        // Status may be no_permission, error, gps_off or no_fix here while meta is still true,
        // since the text tags were saved regardless.
        Map<String, Object> result = new LinkedHashMap<>(MapHelpers.mapCapacity(5));
        MapHelpers.putAll(result, new Pair[]{
                new Pair("status", status),
                new Pair("meta", true),
                new Pair("software", software),
                new Pair("subject", subject),
                new Pair("comment", comment)});
        if (location != null) {
            result.put("lat", location.getLatitude());
            result.put("lon", location.getLongitude());
            // accuracy is null when the fix carries no accuracy estimate.
            result.put("accuracy",
                       location.hasAccuracy() ? Double.valueOf(location.getAccuracy()) : null);
            // Age in seconds at the time of return, e.g. a fix 4500 ms old gives 4.5.
            result.put("age_s",
                       (System.currentTimeMillis() - location.getTime()) / 1000.0);
            result.put("provider", location.getProvider());
        }

        return result;
    }
}
