/*
 * Checks ImagePickerHelper with native graphics, so bitmaps are really encoded and decoded. Images
 * written as noise into the files dir go through resizeImage and are inspected by bounds-only
 * decoding. Picker results are stored in and cleared from the helper's SharedPreferences file.
 * initialize is shown to report through InitParams from another thread.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.graphics.*;
import android.media.ExifInterface;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickerHelperTest {
    private final ImagePickerHelper helper = new ImagePickerHelper(RuntimeEnvironment.getApplication());

    // Noise, so that the JPEG quality shows in the file size.
    private static String write(String name, int w, int h, Bitmap.CompressFormat format, int opaque) throws Exception {
        // Seed 1 gives the same noise on every run. opaque is ORed into each pixel: 0xff000000
        // forces full alpha, while 0 keeps random alpha.
        int[] pixels = new Random(1).ints(w * h).map(c -> c | opaque).toArray();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        }
        return file.getPath();
    }

    private static String size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Fills only width, height and mime type, without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth + "x" + o.outHeight + " " + o.outMimeType;
    }

    @Test
    public void resizesJpegAndPngWithinLimitsKeepingRatioQualityAndExif() throws Exception {
        String jpeg = write("zdjecie.jpg", 400, 200, Bitmap.CompressFormat.JPEG, 0xff000000);
        ExifInterface exif = new ExifInterface(jpeg);
        exif.setAttribute(ExifInterface.TAG_MAKE, "Sonel");
        exif.saveAttributes();
        // With neither limit set, the input path comes back unchanged.
        assertEquals(jpeg, helper.resizeImage(jpeg, null, null, 100));

        // A 100 px width limit on 400x200 scales by a quarter to 100x50. The output is named
        // scaled_ plus the input name and keeps the EXIF make.
        String out = helper.resizeImage(jpeg, 100.0, null, 90);
        assertTrue(out.endsWith("/scaled_zdjecie.jpg"));
        assertEquals("100x50 image/jpeg", size(out));
        assertEquals("Sonel", new ExifInterface(out).getAttribute(ExifInterface.TAG_MAKE));
        long fine = new File(out).length();
        // Quality 10 overwrites the same output path with a smaller file than quality 90.
        helper.resizeImage(jpeg, 100.0, null, 10);
        assertTrue(new File(out).length() < fine);

        String png = write("plan.png", 200, 400, Bitmap.CompressFormat.PNG, 0);
        // With both limits at 100 on 200x400, height is the tighter one, giving 50x100. A 1000
        // limit leaves 200x400, with no upscaling.
        assertEquals("50x100 image/png", size(helper.resizeImage(png, 100.0, 100.0, 100)));
        assertEquals("200x400 image/png", size(helper.resizeImage(png, 1000.0, null, 100)));
    }

    @Test
    public void storesAndClearsPickerResults() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("flutter_image_picker_shared_preference", 0);
        helper.storeResults(new ArrayList<>(List.of("/a.jpg", "/b.jpg")), "kod", "opis");
        String key = "flutter_image_picker_";
        // Paths are stored as a string set, and code and message as strings, all under the
        // flutter_image_picker_ prefix.
        assertEquals(Map.of(key + "image_path", Set.of("/a.jpg", "/b.jpg"), key + "error_code", "kod",
                key + "error_message", "opis"), prefs.getAll());
        helper.clearPreferences();
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void initializeLoadsOnTheInitializerThreadAndTellsTheCallback() throws Exception {
        LinkedBlockingQueue<String> told = new LinkedBlockingQueue<>();
        helper.initialize(new InitParams() {
            public void loaded() { told.add("loaded"); }
            public void failed(Throwable e) { told.add(Thread.currentThread().getName() + ": " + e.getMessage()); }
        });
        // The callback runs on the EmojiCompatInitializer thread and gets a failure; poll waits up
        // to five seconds for it.
        assertEquals("EmojiCompatInitializer: Brak dostawcy czcionki emoji na tym urządzeniu", told.poll(5, TimeUnit.SECONDS));
    }
}
