/*
 * Projects 2D points through a 4x4 matrix stored column by column and widens the box held in
 * bounds, laid out as minX, maxX, minY, maxY, which is updated in place.
 */
package unnamed;

public final class MatrixBounds {
   public final boolean orthographic;
   public final double[] matrix;
   public final double[] bounds;

   public MatrixBounds(boolean orthogonal, double[] matrixParam, double[] boundsParam) {
      this.orthographic = orthogonal;
      this.matrix = matrixParam;
      this.bounds = boundsParam;
   }

   public final void extendBounds(double x, double y) {
      double[] m = this.matrix;
      // z is taken as 0; unless orthographic, x and y are divided by w = m[3]x + m[7]y + m[15].
      double scale = this.orthographic ? 1.0 : 1.0 / (m[3] * x + m[7] * y + m[15]);
      double xPrime = (m[0] * x + m[4] * y + m[12]) * scale;
      double yPrime = (m[1] * x + m[5] * y + m[13]) * scale;
      if (xPrime < this.bounds[0]) {
         this.bounds[0] = xPrime;
      } else if (xPrime > this.bounds[1]) {
         this.bounds[1] = xPrime;
      }

      if (yPrime < this.bounds[2]) {
         this.bounds[2] = yPrime;
      } else if (yPrime > this.bounds[3]) {
         this.bounds[3] = yPrime;
      }
   }
}
