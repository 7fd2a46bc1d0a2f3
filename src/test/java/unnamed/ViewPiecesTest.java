/*
 * Separate checks of small view-related pieces under Robolectric. They cover background tinting,
 * forwarding of search focus, reflective typeface creation, wrapping of window insets, extension
 * of matrix bounds and rational approximation of doubles. Each test builds its own objects on the
 * application context.
 */
package unnamed;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.FontFamily;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowInsets;
import androidx.appcompat.widget.SearchView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPiecesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static PorterDuffColorFilter srcIn(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Test
    public void backgroundTintAndViewsOwnTint() {
        TintableView view = new TintableView(ctx);
        view.setBackground(new ColorDrawable(Color.WHITE));
        ViewBackgroundTintHelper helper = new ViewBackgroundTintHelper(view);
        helper.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
        // The internal tint is applied as a SRC_IN color filter on the background.
        assertEquals(srcIn(Color.RED), view.getBackground().getColorFilter());
        // a tint set on the view itself wins over the internal one
        view.setBackgroundTintList(ColorStateList.valueOf(Color.BLUE));
        helper.applyBackgroundTint();
        assertEquals(srcIn(Color.BLUE), view.getBackground().getColorFilter());
        helper.setBackgroundTintList(null);
        // Setting null drops the stored internal tint.
        assertNull(helper.internalTint);
    }

    @Test
    public void searchFocusIsPassedOnFromTheSearchView() {
        List<Object> seen = new ArrayList<>();
        // This SearchView takes its query focus listener in the constructor. The forwarded call
        // passes the SearchView, not the view that gained focus.
        SearchView search = new SearchView(ctx, (v, focused) -> { seen.add(v); seen.add(focused); });
        new SearchViewFocusListener(search).onFocusChange(new View(ctx), true);
        assertEquals(List.of(search, true), seen);
        // without a listener nothing happens
        new SearchViewFocusListener(new SearchView(ctx, null)).onFocusChange(search, false);
    }

    @Test
    public void typefaceFromFontFamilyThroughHiddenApi() {
        TypefaceFactoryReflect factory = new TypefaceFactoryReflect();
        // The factory resolves the FontFamily class by reflection when it is constructed.
        assertEquals(FontFamily.class, factory.mFontFamily);
        assertNotNull(factory.createFromFamiliesWithDefault(new FontFamily()));
    }

    private static WindowInsets insets(int top) {
        return new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, top, 0, 0)).build();
    }

    @Test
    public void insetsForSdk35EqualityAndNull() {
        InsetsCompat a = InsetsCompat.toCompat(insets(24));
        // Here the wrapper uses the 35 implementation. Equal insets give equal objects and hash
        // codes, while a different top inset makes them unequal.
        assertTrue(a.mInsets instanceof InsetsCompatImpl35);
        assertEquals(a, InsetsCompat.toCompat(insets(24)));
        assertEquals(a.hashCode(), InsetsCompat.toCompat(insets(24)).hashCode());
        assertNotEquals(a, InsetsCompat.toCompat(insets(48)));
        // A null source throws rather than producing an empty wrapper.
        assertThrows(NullPointerException.class, () -> InsetsCompat.toCompat(null));
    }

    @Test
    public void matrixBoundsWidenWithAndWithoutPerspective() {
        // column-major: scale 2, shift x by 10, w = x + 1
        double[] m = {2, 0, 0, 1, 0, 2, 0, 0, 0, 0, 1, 0, 10, 0, 0, 1};
        double[] flat = {0, 0, 0, 0};
        MatrixBounds ortho = new MatrixBounds(true, m, flat);
        // With the first flag true, w is ignored. (1,-1) maps to (12,-2) and (-10,3) to (-10,6),
        // so the array, read as min x, max x, min y, max y, widens to -10, 12, -2, 6.
        ortho.extendBounds(1, -1);
        ortho.extendBounds(-10, 3);
        assertArrayEquals(new double[] {-10, 12, -2, 6}, flat, 0);
        double[] persp = {0, 0, 0, 0};
        // Perspective divides by w = 1 + 1 = 2, so (1,4) maps to (12,8)/2 = (6,4). The zero start
        // keeps both minimums at 0.
        new MatrixBounds(false, m, persp).extendBounds(1, 4);
        assertArrayEquals(new double[] {0, 6, 0, 4}, persp, 1e-12);
    }

    @Test(timeout = 5000)
    public void fractionsAndSurrogateMessage() {
        assertEquals("3/4", Fraction.fromDouble(0.75).toString());
        assertEquals("-1/2", Fraction.fromDouble(-0.5).toString());
        // Pi gives 103993/33102, a known close rational approximation of pi.
        assertEquals("103993/33102", Fraction.fromDouble(Math.PI).toString());
        // below 2^-63 the next term overflows a long: this used to loop forever
        assertEquals("0/1", Fraction.fromDouble(1e-20).toString());
        // Infinity saturates to Long.MAX_VALUE over 1; NaN and a zero denominator both give 0/1.
        assertEquals(Long.MAX_VALUE + "/1", Fraction.fromDouble(Double.POSITIVE_INFINITY).toString());
        assertEquals("0/1", Fraction.fromDouble(Double.NaN).toString());
        assertEquals("0/1", new Fraction(5, 0).toString());
        assertEquals("Unpaired surrogate at index 3 of 10", new UnpairedSurrogateException(3, 10).getMessage());
    }
}
