/*
 * Exercises the Core1d binding on a fresh context per test, created before and deleted after each
 * test. The tests check return codes and the values written into caller arrays at given offsets or
 * buffer positions. They cover material function lookups, stepping with a progress callback, and
 * readback of fluxes, intermediate values and transport coefficients.
 */
package ext;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Core1dTest {
  /**
   * Three nodes 0.1 m apart, shared by the tests that set a grid.
   */
  private static final double[] X = {0, 0.1, 0.2};
  private int ctx;

  @BeforeEach
  void create() {
    ctx = Core1d.wufiCreateContext();
    // A valid handle is at least 1.
    assertTrue(ctx >= 1);
  }

  @AfterEach
  void delete() {
    // The return value is ignored because deletedContextIsNotOpen has already deleted the context,
    // and a second delete returns -1.
    Core1d.wufiDeleteContext(ctx);
  }

  /** A 3-node grid, the sorption table w = 100 fi, west 20 C / 0.5, east 0 C / 0.9, stepped once. */
  private void stepOnce(Core1dCallBack callback, double[] te, double[] fi, double[] w, double[] res, int[] itFlag) {
    assertEquals(0, Core1d.wufiSetGrid(ctx, 1, X, 0, 0.1, null, 0));
    // A two-point table from (0, 0) to (1, 100) makes w = 100 fi at every node.
    assertEquals(0, Core1d.wufiSetMaterialFunction(ctx, Core1d.FSOR, Core1d.MODE_TAB, 2, 1, new double[] {0, 1}, 0, new double[] {0, 100}, 0));
    assertEquals(0, Core1d.wufiTransBound(ctx, 20, 0.5, 0, 0.9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
    // res[0] takes the relative-humidity residual and res[1] the temperature residual; itFlag[0]
    // takes the iteration count and itFlag[1] the convergence flag.
    assertEquals(0, Core1d.wufiStep(ctx, 3600, 0, te, 0, fi, 0, w, 0, itFlag, 0, res, 0, res, 1, itFlag, 1, callback));
  }

  @Test
  void threads() {
    Core1d.setNumThreads(3);
    assertEquals(3, Core1d.getMaxThreads());
  }

  @Test
  void checkbool() {
    // f starts at 7 so the test shows that checkbool overwrites it with WUFIFALSE.
    int[] t = {0};
    int[] f = {7};
    assertEquals(Core1d.WUFITRUE, Core1d.checkbool(0, new int[] {5}, 0, t, 0, f, 0));
    assertEquals(Core1d.WUFITRUE, t[0]);
    assertEquals(Core1d.WUFIFALSE, f[0]);
    assertEquals(Core1d.WUFIFALSE, Core1d.checkbool(0, new int[] {0}, 0, t, 0, f, 0));
  }

  @Test
  void deletedContextIsNotOpen() {
    // The first delete succeeds; after that, both a repeated delete and any setter on the handle
    // return -1.
    assertEquals(0, Core1d.wufiDeleteContext(ctx));
    assertEquals(-1, Core1d.wufiDeleteContext(ctx));
    assertEquals(-1, Core1d.wufiSetMaterial(ctx, Core1d.FMU, 1, 0, 0, Core1d.MODE_FUN));
  }

  @Test
  void gridFromDirectBufferReadIntoHeapBufferAtItsPosition() {
    // Allocates 24 bytes, room for three doubles in native order; rewind makes the grid read start
    // at index 0.
    DoubleBuffer x = ByteBuffer.allocateDirect(24).order(ByteOrder.nativeOrder()).asDoubleBuffer().put(X).rewind();
    assertEquals(0, Core1d.wufiSetGrid(ctx, 1, x, 0.1, null));
    DoubleBuffer back = DoubleBuffer.allocate(4);
    // Starting at position 1 makes the readback fill indices 1 to 3 and leave index 0 at 0.
    back.position(1);
    assertEquals(0, Core1d.wufiGetGrid(ctx, 0, back));
    assertArrayEquals(new double[] {0, 0, 0.1, 0.2}, back.array());
  }

  @Test
  void materialFunctions() {
    double[] r = new double[2];
    // No FMU function has been set yet, so the lookup reports NOFUN.
    assertEquals(Core1d.NOFUN, Core1d.wufiCalmu(ctx, Core1d.FMU, 0.5, r, 0));
    assertEquals(0, Core1d.wufiSetMaterialFunction(ctx, Core1d.FSOR, Core1d.MODE_TAB, 3, 1, new double[] {0, 0.5, 1}, 0, new double[] {0, 10, 40}, 0));
    // fi = 0.75 lies halfway between 0.5 and 1, giving w = 10 + 0.5·30 = 25 and slope 30 / 0.5 =
    // 60 in r[1].
    assertEquals(0, Core1d.wufiSoriso(ctx, 0, 0.75, r, 0, r, 1));
    assertArrayEquals(new double[] {25, 60}, r, 1e-12);
    // Beyond the table, w holds at its last value of 40 and the slope is 0.
    assertEquals(0, Core1d.wufiSoriso(ctx, 0, 2, r, 0, r, 1));
    assertArrayEquals(new double[] {40, 0}, r, 1e-12);
    assertEquals(0, Core1d.wufiSorinv(ctx, 0, 25, r, 0));
    assertEquals(0.75, r[0], 1e-12);
    // Here w = 0 + 10 fi + 30 fi², so w = 20 solves 3fi² + fi − 2 = 0, giving fi = 2/3.
    assertEquals(0, Core1d.wufiSetMaterial(ctx, Core1d.FSOR, 0, 10, 30, Core1d.MODE_FUN));
    assertEquals(0, Core1d.wufiSorinv(ctx, 0, 20, r, 0));
    assertEquals(2.0 / 3, r[0], 1e-12);
    assertEquals(0, Core1d.wufiSetMaterial(ctx, Core1d.FLAW, 1, 0, 0, Core1d.MODE_FUN));
    assertEquals(0, Core1d.wufiSetMaterial(ctx, Core1d.FLAT, 0, 2, 0, Core1d.MODE_FUN));
    assertEquals(0, Core1d.wufiSetMaterial(ctx, Core1d.FMU, 0, 0, 3, Core1d.MODE_FUN));
    assertEquals(0, Core1d.wufiSetMaterial(ctx, Core1d.FENT, 1, 1, 1, Core1d.MODE_FUN));
    // With coefficients a, b, c and argument 2, a + 2b + 4c gives FLAW 1, FLAT 4, FMU 12 and FENT
    // 1 + 2 + 4 = 7.
    Core1d.wufiCaldw(ctx, Core1d.FLAW, 2, r, 0, 0);
    Core1d.wufiCallam(ctx, Core1d.FLAT, 2, 0, r, 1);
    assertArrayEquals(new double[] {1, 4}, r);
    Core1d.wufiCalmu(ctx, Core1d.FMU, 2, r, 0);
    Core1d.wufiCalent(ctx, Core1d.FENT, 2, r, 1);
    assertArrayEquals(new double[] {12, 7}, r);
  }

  @Test
  void parameters() {
    // Only the return codes of the three parameter setters are checked.
    assertEquals(0, Core1d.wufiSetParameter(ctx, 1, 1, 0, 1, 1, 1, 0, 0, 1, 1, 0));
    assertEquals(0, Core1d.wufiSetParameter1(ctx, 1, 1, 1, 0, 1, 1, 1, 0, 0, 1, 1, 0));
    assertEquals(0, Core1d.wufiSetParameterExt(ctx, 1, 1, 1, 0, 1, 1, 1, 0, 0, 1, 1, 0, 2, new double[] {0.5, 0.8}, 0, 0.8, 0, 0, 0, 1, 0, 0.1, 0, 0, 0));
  }

  @Test
  void surfaceCoefficientsReadBackIntoArraysAtTheirOffsets() {
    assertEquals(0, Core1d.wufiSetSurfaceCondition(ctx, 8, 3e-8, 0, 17, 7.5e-8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1));
    double[] a = new double[3];
    double[] b = new double[2];
    // The four targets are (a, 1), (b, 1), (a, 2) and (b, 0), so 8, 3e-8, 17 and 7.5e-8 land there
    // in that order.
    assertEquals(0, Core1d.wufiGetSurfaceCoeff(ctx, a, 1, b, 1, a, 2, b, 0));
    assertArrayEquals(new double[] {0, 8, 17}, a);
    assertArrayEquals(new double[] {7.5e-8, 3e-8}, b);
    // Offset 3 is past the end of the three-element array, so the call must throw.
    assertThrows(RuntimeException.class, () -> Core1d.wufiGetSurfaceCoeff(ctx, a, 3, b, 0, a, 0, b, 0));
  }

  @Test
  void sourcesSetUpdatedAndReadBack() {
    assertEquals(0, Core1d.wufiSetGrid(ctx, 1, X, 0, 0.1, null, 0));
    assertEquals(0, Core1d.wufiSetSource(ctx, 1, 2, 0, 0, 0, 0, new double[] {100, 0.5}, 0));
    double[] q = new double[4];
    assertEquals(0, Core1d.wufiGetSourceQuantity(ctx, 1, 2, q, 0, q, 1, q, 2, q, 3));
    assertArrayEquals(new double[] {0, 0, 100, 0.5}, q);
    // Updating source 2 replaces both quantities while the first two read-back values stay 0.
    assertEquals(0, Core1d.wufiUpdateSource(ctx, 2, new double[] {200, 0.7}, 0));
    assertEquals(0, Core1d.wufiGetSourceQuantity(ctx, 1, 2, q, 0, q, 1, q, 2, q, 3));
    assertArrayEquals(new double[] {0, 0, 200, 0.7}, q);
  }

  @Test
  void stepReportsProgressAndTheProfile() {
    List<String> calls = new ArrayList<>();
    Core1dCallBack callback = (n, result) -> calls.add(n + ":" + result[0] + "," + result[1]);
    double[] te = new double[3];
    double[] fi = new double[3];
    double[] w = new double[3];
    double[] res = new double[2];
    int[] itFlag = new int[2];
    stepOnce(callback, te, fi, w, res, itFlag);
    // The three-node profile is linear between the boundaries: 20, 10, 0 C and fi 0.5, 0.7, 0.9,
    // with w = 100 fi.
    assertArrayEquals(new double[] {20, 10, 0}, te, 1e-12);
    assertArrayEquals(new double[] {0.5, 0.7, 0.9}, fi, 1e-12);
    assertArrayEquals(new double[] {50, 70, 90}, w, 1e-9);
    // The residuals equal the largest change of any node from its value before the step: 0.9 and
    // 20 from zero, then 0.1 (0.5 to 0.6) and 10 (20 to 10).
    assertArrayEquals(new double[] {0.9, 20}, res, 1e-12);
    assertArrayEquals(new int[] {1, Core1d.WUFITRUE}, itFlag);
    assertEquals(0, Core1d.wufiTransBoundExt(ctx, 10, 0.6, 0, 0.9, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
    assertEquals(0, Core1d.wufiStep(ctx, 7200, 0, te, 0, fi, 0, w, 0, itFlag, 0, res, 0, res, 1, itFlag, 1, callback));
    assertArrayEquals(new double[] {10, 5, 0}, te, 1e-12);
    assertArrayEquals(new double[] {0.1, 10}, res, 1e-12);
    // The callback runs once per step with step numbers 1 and 2, not with the times 3600 and 7200.
    assertEquals(List.of("1:1,-1", "2:1,-1"), calls);
  }

  @Test
  void fluxesIntermediateAndTransportReadBack() {
    double[] te = new double[3];
    double[] fi = new double[3];
    double[] w = new double[3];
    stepOnce(null, te, fi, w, new double[2], new int[2]);
    double[] f = new double[6];
    assertEquals(0, Core1d.wufiGetFlux(ctx, 0, f, 0, f, 1, f, 2, f, 3, f, 4, f, 5));
    // Node 0 reports 20 C and 0.5; node 2 reports 0 C, 0.9 and zero for the other four values;
    // node 3 does not exist on a three-node grid, so the call returns -1.
    assertArrayEquals(new double[] {20, 0.5, 100, 100, -2, -200}, f, 1e-9);
    assertEquals(0, Core1d.wufiGetFlux(ctx, 2, f, 0, f, 1, f, 2, f, 3, f, 4, f, 5));
    assertArrayEquals(new double[] {0, 0.9, 0, 0, 0, 0}, f, 1e-9);
    assertEquals(-1, Core1d.wufiGetFlux(ctx, 3, f, 0, f, 1, f, 2, f, 3, f, 4, f, 5));
    double[] m = new double[8];
    assertEquals(0, Core1d.wufiGetIntermediate(ctx, 1, m, 0, m, 1, m, 2, m, 3, m, 4, 0, m, 5, m, 6, m, 7));
    // The 0 between m[4] and m[5] is an input value, not an output target; the tolerance of 0.1
    // covers the rounded value 1226.
    assertArrayEquals(new double[] {10, 0.7, 70, 1226.0, 4.8, 70, 70, 70}, m, 0.1);
    assertEquals(0, Core1d.wufiSetMaterial(ctx, Core1d.FLAW, 0, 2, 0, Core1d.MODE_FUN));
    assertEquals(0, Core1d.wufiSetMaterial(ctx, Core1d.FFKS, 0, 0.5, 0, Core1d.MODE_FUN));
    double[] ft = new double[3];
    double[] fd = new double[3];
    double[] fk = new double[3];
    assertEquals(0, Core1d.wufiGetTransport(ctx, Core1d.FENT, ft, 0, fd, 0, fk, 0));
    // ft matches 2·fi from the FLAW setting (1, 1.4, 1.8), and fk matches 0.5·w from FFKS (25, 35,
    // 45).
    assertArrayEquals(new double[] {1, 1.4, 1.8}, ft, 1e-12);
    assertArrayEquals(new double[] {0, 0, 0}, fd);
    assertArrayEquals(new double[] {25, 35, 45}, fk, 1e-9);
  }
}
