/*
 * Drives a one-dimensional wall calculation through the Core1d native calls. It opens a context,
 * then sets a five-node grid, a tabulated sorption function, the surface condition and the
 * boundary climate. It then takes three hourly steps, reporting each step through a callback,
 * prints the node profile and the surface coefficients, and deletes the context. Every call after
 * the context is opened goes through check, so a failing call is printed but the remaining calls
 * still run.
 */
import ext.Core1d;
import ext.Core1dCallBack;

/** A caller's use of Core1d: a wall of five nodes, a few hourly steps, then its profile. See README. */
public class WallExample {

  /**
   * Prints only non-zero return codes and never stops the run, so later calls still happen after a
   * failed setup call.
   */
  private static void check(String call, int rc) {
    if (rc != 0) {
      System.out.println(call + " returned " + rc);
    }
  }

  public static void main(String[] args) {
    int ctx = Core1d.wufiCreateContext();
    // A negative handle means no context exists, so the method returns before any call could use
    // it.
    if (ctx < 0) {
      System.out.println("wufiCreateContext returned " + ctx);
      return;
    }
    double[] x = {0, 0.05, 0.1, 0.15, 0.2}; // node positions [m]
    check("wufiSetGrid", Core1d.wufiSetGrid(ctx, 1, x, 0, 0.05, null, 0));
    double[] rh = {0, 0.5, 0.8, 1}; // sorption table: relative humidity [-] -> water content [kg/m3]
    double[] wc = {0, 10, 25, 150};
    check("wufiSetMaterialFunction", Core1d.wufiSetMaterialFunction(ctx, Core1d.FSOR, Core1d.MODE_TAB, rh.length, 1, rh, 0, wc, 0));
    check("wufiSetSurfaceCondition", Core1d.wufiSetSurfaceCondition(ctx, 8, 3e-8, 0, 17, 7.5e-8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1));
    // west 20 C at 50 %, east -5 C at 80 %
    check("wufiTransBound", Core1d.wufiTransBound(ctx, 20, 0.5, -5, 0.8, 20, 0.5, 0, 0, 0, 0, 0, 0, 0, 0, 0));

    // The callback prints result[0] as the iteration count and reports convergence when result[1]
    // equals WUFITRUE.
    Core1dCallBack progress = (step, result) ->
        System.out.println("step " + step + ": " + result[0] + " iteration(s), converged " + (result[1] == Core1d.WUFITRUE));
    // Each output array holds one value per node, and every step overwrites it, so only the third
    // step's profile is printed.
    double[] te = new double[x.length];
    double[] fi = new double[x.length];
    double[] w = new double[x.length];
    // One-element arrays serve as out-parameters for the iteration count, the flag and the two
    // residuals.
    int[] it = new int[1];
    int[] flag = new int[1];
    double[] resfi = new double[1];
    double[] reste = new double[1];
    for (int hour = 1; hour <= 3; hour++) {
      // The second argument grows by 3600 each hour, giving 3600, 7200 and 10800.
      check("wufiStep", Core1d.wufiStep(ctx, hour * 3600.0, 0, te, 0, fi, 0, w, 0, it, 0, resfi, 0, reste, 0, flag, 0, progress));
    }

    System.out.println("x [m]   T [C]  RH [-]  w [kg/m3]");
    for (int i = 0; i < x.length; i++) {
      System.out.printf("%5.2f  %6.2f  %6.3f  %9.2f%n", x[i], te[i], fi[i], w[i]);
    }
    double[] c = new double[4];
    // All four coefficients land in the one array at offsets 0 to 3, in the order printed below.
    check("wufiGetSurfaceCoeff", Core1d.wufiGetSurfaceCoeff(ctx, c, 0, c, 1, c, 2, c, 3));
    System.out.printf("surface coefficients: alfaw %.1f, betaw %.1e, alfae %.1f, betae %.1e%n", c[0], c[1], c[2], c[3]);
    check("wufiDeleteContext", Core1d.wufiDeleteContext(ctx));
  }
}
