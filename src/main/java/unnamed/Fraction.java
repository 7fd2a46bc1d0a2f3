/*
 * Rational number made of two longs, where a zero denominator turns into 0/1. fromDouble builds
 * one from a double by continued-fraction convergents, and toString prints it as
 * numerator/denominator.
 */
package unnamed;

public final class Fraction {
    public final long numerator;
    public final long denominator;

    public Fraction(long numerator, long denominator) {
        if (denominator == 0L) {
            this.numerator = 0L;
            this.denominator = 1L;
        } else {
            this.numerator = numerator;
            this.denominator = denominator;
        }
    }

    // Continued-fraction approximation with a relative tolerance of 1e-8.
    public static Fraction fromDouble(double value) {
        long num = 1L;
        // Infinities and magnitudes of 2^63 or more skip the loop and become Long.MAX_VALUE/1 or
        // Long.MIN_VALUE/1; NaN enters the loop and comes out as 0/1.
        if (!(value >= 9.223372036854776E18) && !(value <= -9.223372036854776E18)) {
            double abs = Math.abs(value);
            double tolerance = 1e-08 * abs;
            long den = 0L;
            long prevDen = 1L;
            double rest = abs;
            long prevNum = 0L;
            // Each pass takes the next whole part and forms the next convergent from the last two;
            // for 0.75 they run 0/1, 1/1, 3/4, and 3/4 is exact, so it is returned.
            while (true) {
                double frac = rest % 1.0;
                long whole = (long) (rest - frac);
                long nextNum = prevNum + whole * num;
                long nextDen = whole * den + prevDen;
                rest = 1.0 / frac;
                prevNum = num;
                if (!(Math.abs(abs - (double) nextNum / nextDen) > tolerance)) {
                    return new Fraction(value < 0.0 ? -nextNum : nextNum, nextDen);
                }
                if (!(rest < 9.223372036854776E18)) {
                    // The next term would not fit a long (values under 2^-63): keep this convergent.
                    return new Fraction(value < 0.0 ? -nextNum : nextNum, nextDen);
                }
                prevDen = den;
                num = nextNum;
                den = nextDen;
            }
        }
        return new Fraction(value > 0.0 ? Long.MAX_VALUE : Long.MIN_VALUE, 1L);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.numerator);
        builder.append("/");
        builder.append(this.denominator);
        return builder.toString();
    }
}
