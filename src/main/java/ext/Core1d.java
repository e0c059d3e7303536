/*
 * Binds Java callers to the native library wufi1d, and to libiomp5md under a predicate true only
 * for Windows, through static methods on one class that cannot be instantiated. The libraries load
 * once in a static block when the class initializes; reading the int constants alone does not
 * trigger this, because they are compile-time constants. Every wufi method except
 * wufiCreateContext takes an int _ctx, and wufiCreateContext returns an int, so one handle is
 * threaded through all the calls. Each method taking numeric sequences has a java.nio buffer form
 * and a Java array form, and both feed one private native method whose name ends in 1.
 */
package ext;

import com.jogamp.common.nio.Buffers;

import de.wufi.library.LoadLibrary;
import de.wufi.library.OperatingSystem;

import java.nio.DoubleBuffer;
import java.nio.IntBuffer;
import java.security.AccessController;
import java.security.PrivilegedAction;

import org.slf4j.LoggerFactory;

/**
 * Holds only static members and declares no fields besides the int constants, so whatever the
 * native calls share between calls is not held on the Java side.
 */
public class Core1d {
    
  static {
    // Runs once at class initialization, before any static method here can execute, so loading is
    // attempted before any native is first used. Wrapping the load in
    // AccessController.doPrivileged makes permission checks use this class's own permissions, not
    // those of whichever caller triggered initialization.
    AccessController.doPrivileged(
        new PrivilegedAction<Object>() {
          public Object run() {
            try {
              // The predicate receives an OperatingSystem value and is true only for WINDOWS. This
              // load is attempted before wufi1d, and if it throws, wufi1d is never attempted
              // because both share one try block.
              LoadLibrary.load("libiomp5md", v -> v == OperatingSystem.WINDOWS);
              LoadLibrary.load("wufi1d");
            } catch (Exception ex) {
              // Failures are logged with message and stack trace and then swallowed, so class
              // initialization still succeeds; a later call to a native method whose code never
              // got linked fails at that call with UnsatisfiedLinkError instead.
              LoggerFactory.getLogger(Core1d.class).error(ex.getMessage(), ex);
            }
            // PrivilegedAction must return a value; null is returned and the static block discards
            // it.
            return null;
          }
        });
  }

  /**
   * FSOR, FFKS, FFKR, FLAW, FLAT, FMU and FENT hold the distinct values 1 to 7. As static final
   * int constants they are inlined into calling classes at compile time, so changing a value here
   * requires recompiling those callers too.
   */
  public static final int FENT = 7;

  /**
   * WUFIFALSE is 0 and WUFITRUE is -1, whose two's complement form has every bit set, so the two
   * values differ in all 32 bits.
   */
  public static final int WUFIFALSE = 0;

  public static final int FFKR = 3;

  public static final int FFKS = 2;

  public static final int MODE_FUN = 1;

  /**
   * NOFUN is negative like WUFITRUE but collides with no other value declared in this class.
   */
  public static final int NOFUN = -31;

  public static final int FMU = 6;

  public static final int MODE_TAB = 0;

  public static final int FSOR = 1;

  /**
   * Shares 0 with MODE_TAB and WUFIFALSE, so an int value alone does not reveal which of these
   * constants a caller meant.
   */
  public static final int INTMODE = 0;

  public static final int WUFITRUE = -1;

  public static final int FLAT = 5;

  public static final int FLAW = 4;
    
  /**
   * Native with no Java body; this class does no range check, so a zero or negative count reaches
   * the library unchanged.
   */
  public static native void setNumThreads(int n_threads);
  
  /**
   * Nothing here caches the result, so each call goes into the library again.
   */
  public static native int getMaxThreads();
  
  /**
   * Buffer form of checkbool: each of the three IntBuffers is tested for directness separately, so
   * direct and heap buffers can be mixed in one call. No bounds are checked here, and only each
   * buffer's position reaches the native side as a byte offset; its limit and remaining count are
   * not passed.
   */
  public static int checkbool(int bdebug, IntBuffer i, IntBuffer btrue, IntBuffer bfalse) {
    boolean i_is_direct, btrue_is_direct, bfalse_is_direct;
    i_is_direct = Buffers.isDirect(i);
    btrue_is_direct = Buffers.isDirect(btrue);
    bfalse_is_direct = Buffers.isDirect(bfalse);
    // A direct buffer is passed as the buffer object itself with its position times 4 bytes, so
    // position 3 gives 12. A heap buffer is replaced by its backing int array with (arrayOffset +
    // position) * 4, so a slice at arrayOffset 2 and position 1 also gives 12. The trailing
    // boolean tells the native side which kind of object it received.
    return checkbool1(
      bdebug,
      i_is_direct ? i : Buffers.getArray(i),
      i_is_direct ? Buffers.getDirectBufferByteOffset(i) : Buffers.getIndirectBufferByteOffset(i),
      i_is_direct,
      btrue_is_direct ? btrue : Buffers.getArray(btrue),
      btrue_is_direct ? Buffers.getDirectBufferByteOffset(btrue) : Buffers.getIndirectBufferByteOffset(btrue),
      btrue_is_direct,
      bfalse_is_direct ? bfalse : Buffers.getArray(bfalse),
      bfalse_is_direct ? Buffers.getDirectBufferByteOffset(bfalse) : Buffers.getIndirectBufferByteOffset(bfalse),
      bfalse_is_direct);
  }

  /**
   * Shared entry for both checkbool overloads: i, btrue and bfalse each arrive as an object, a
   * byte offset into it, and a flag saying whether the object is a direct buffer or a Java int
   * array. The native library must agree on this parameter order.
   */
  private static native int checkbool1(int bdebug, Object i, int i_byte_offset, boolean i_is_direct, Object btrue, int btrue_byte_offset, boolean btrue_is_direct, Object bfalse, int bfalse_byte_offset, boolean bfalse_is_direct);

  /**
   * Array form of checkbool: offsets count int elements, not bytes. Any array that is not null
   * must have its offset inside it, or a RuntimeException names the offending argument; a null
   * array skips its check and is passed on as null.
   */
  public static int checkbool(int bdebug, int[] i, int i_offset, int[] btrue, int btrue_offset, int[] bfalse, int bfalse_offset) {
    // Only the starting index is compared with the length: an array of length 4 accepts offset 3
    // and rejects 4, and an empty array rejects every offset from 0 upward. How many elements the
    // native side reads is not checked here.
    if (i != null && i.length <= i_offset) {
      throw new RuntimeException("array offset argument \"i_offset\" (" + i_offset + ") equals or exceeds array length (" + i.length + ")");
    }
    if (btrue != null && btrue.length <= btrue_offset) {
      throw new RuntimeException("array offset argument \"btrue_offset\" (" + btrue_offset + ") equals or exceeds array length (" + btrue.length + ")");
    }
    if (bfalse != null && bfalse.length <= bfalse_offset) {
      throw new RuntimeException("array offset argument \"bfalse_offset\" (" + bfalse_offset + ") equals or exceeds array length (" + bfalse.length + ")");
    }
    // Element offsets become byte offsets through Buffers.SIZEOF_INT, which is 4, so an offset of
    // 5 becomes 20 bytes. Each of the three false flags marks its object as a Java array, not a
    // direct buffer.
    return checkbool1(
      bdebug,
      i, i_offset * Buffers.SIZEOF_INT, false, btrue, btrue_offset * Buffers.SIZEOF_INT, false, bfalse, bfalse_offset * Buffers.SIZEOF_INT, false);
  }
    
  /**
   * The int returned here is the only source of the _ctx value every other wufi method takes; this
   * class keeps no copy, so the caller holds on to it.
   */
  public static native int wufiCreateContext();
  
  /**
   * Takes a handle obtained from wufiCreateContext; nothing in this class records which handles
   * exist, so callers keep track of them.
   */
  public static native int wufiDeleteContext(int _ctx);
  
  /**
   * Buffer form: x is a DoubleBuffer and ks an IntBuffer, so their positions scale by 8 and 4
   * bytes respectively. sorder and dhin pass through unchanged in the slots the native signature
   * expects.
   */
  public static int wufiSetGrid(int _ctx, int sorder, DoubleBuffer x, double dhin, IntBuffer ks) {
    boolean x_is_direct, ks_is_direct;
    x_is_direct = Buffers.isDirect(x);
    ks_is_direct = Buffers.isDirect(ks);
    return wufiSetGrid1(
      _ctx,
      sorder,
      x_is_direct ? x : Buffers.getArray(x),
      x_is_direct ? Buffers.getDirectBufferByteOffset(x) : Buffers.getIndirectBufferByteOffset(x),
      x_is_direct,
      dhin,
      ks_is_direct ? ks : Buffers.getArray(ks),
      ks_is_direct ? Buffers.getDirectBufferByteOffset(ks) : Buffers.getIndirectBufferByteOffset(ks),
      ks_is_direct);
  }

  /**
   * Common target of both wufiSetGrid overloads; the double dhin sits between the x triple and the
   * ks triple, so reordering arguments on either side must be matched in the native library.
   */
  private static native int wufiSetGrid1(int _ctx, int sorder, Object x, int x_byte_offset, boolean x_is_direct, double dhin, Object ks, int ks_byte_offset, boolean ks_is_direct);

  /**
   * Array form: x_offset counts doubles and ks_offset counts ints. Both checks run before the
   * native call, so a bad ks_offset throws even when x is fine, and no native code runs in that
   * case.
   */
  public static int wufiSetGrid(int _ctx, int sorder, double[] x, int x_offset, double dhin, int[] ks, int ks_offset) {
    if (x != null && x.length <= x_offset) {
      throw new RuntimeException("array offset argument \"x_offset\" (" + x_offset + ") equals or exceeds array length (" + x.length + ")");
    }
    if (ks != null && ks.length <= ks_offset) {
      throw new RuntimeException("array offset argument \"ks_offset\" (" + ks_offset + ") equals or exceeds array length (" + ks.length + ")");
    }
    // Element sizes are mixed here: x_offset 2 becomes 16 bytes through SIZEOF_DOUBLE, while
    // ks_offset 2 becomes 8 bytes through SIZEOF_INT.
    return wufiSetGrid1(
      _ctx,
      sorder,
      x, x_offset * Buffers.SIZEOF_DOUBLE, false, dhin, ks, ks_offset * Buffers.SIZEOF_INT, false);
  }
    
  /**
   * Takes only scalars, so it needs no wrapper; ifunc, the three doubles and funtyp go to the
   * library exactly as given.
   */
  public static native int wufiSetMaterial(int _ctx, int ifunc, double parm1, double parm2, double parm3, int funtyp);
  
  /**
   * Buffer form for two double sequences x and y; n and order pass through as given, and nothing
   * here compares n with the buffers' remaining counts, so the caller keeps the counts consistent
   * with the data.
   */
  public static int wufiSetMaterialFunction(int _ctx, int ifunc, int mode, int n, int order, DoubleBuffer x, DoubleBuffer y) {
    boolean x_is_direct, y_is_direct;
    x_is_direct = Buffers.isDirect(x);
    y_is_direct = Buffers.isDirect(y);
    return wufiSetMaterialFunction1(
      _ctx,
      ifunc,
      mode,
      n,
      order,
      x_is_direct ? x : Buffers.getArray(x),
      x_is_direct ? Buffers.getDirectBufferByteOffset(x) : Buffers.getIndirectBufferByteOffset(x),
      x_is_direct,
      y_is_direct ? y : Buffers.getArray(y),
      y_is_direct ? Buffers.getDirectBufferByteOffset(y) : Buffers.getIndirectBufferByteOffset(y),
      y_is_direct);
  }

  /**
   * Receives x and y as triples after the ints mode, n and order; both wufiSetMaterialFunction
   * overloads converge here.
   */
  private static native int wufiSetMaterialFunction1(int _ctx, int ifunc, int mode, int n, int order, Object x, int x_byte_offset, boolean x_is_direct, Object y, int y_byte_offset, boolean y_is_direct);

  /**
   * Array form: x is checked before y, so when both offsets are out of range the exception names
   * x_offset.
   */
  public static int wufiSetMaterialFunction(int _ctx, int ifunc, int mode, int n, int order, double[] x, int x_offset, double[] y, int y_offset) {
    if (x != null && x.length <= x_offset) {
      throw new RuntimeException("array offset argument \"x_offset\" (" + x_offset + ") equals or exceeds array length (" + x.length + ")");
    }
    if (y != null && y.length <= y_offset) {
      throw new RuntimeException("array offset argument \"y_offset\" (" + y_offset + ") equals or exceeds array length (" + y.length + ")");
    }
    // Both arrays hold doubles, so each offset is multiplied by 8: x_offset 0 and y_offset 10
    // become 0 and 80 bytes.
    return wufiSetMaterialFunction1(
      _ctx,
      ifunc,
      mode,
      n,
      order,
      x, x_offset * Buffers.SIZEOF_DOUBLE, false, y, y_offset * Buffers.SIZEOF_DOUBLE, false);
  }
    
  /**
   * Takes only ints, so it needs no wrapper. It differs from wufiSetParameter1 only by lacking
   * icontinual3, and the two are separate native entry points, each with its own native function.
   */
  public static native int wufiSetParameter(int _ctx, int icontinual1, int icontinual2, int iprop, int ipow1, int ipow2, int ipow3, int ivector1, int ivector2, int iuw, int iuf, int irains);
  
  /**
   * Public native despite sharing the 1 suffix of the private helpers; it takes only ints and has
   * no wrapper. icontinual3 follows icontinual2, the same position it has in wufiSetParameterExt.
   */
  public static native int wufiSetParameter1(int _ctx, int icontinual1, int icontinual2, int icontinual3, int iprop, int ipow1, int ipow2, int ipow3, int ivector1, int ivector2, int iuw, int iuf, int irains);
  
  /**
   * Repeats the argument list of wufiSetParameter1, then appends iurf, one double sequence urf,
   * and further int and double scalars. Only urf needs conversion, and its triple goes right after
   * iurf.
   */
  public static int wufiSetParameterExt(int _ctx, int icontinual1, int icontinual2, int icontinual3, int iprop, int ipow1, int ipow2, int ipow3, int ivector1, int ivector2, int iuw, int iuf, int irains, int iurf, DoubleBuffer urf, double timefi_0, int iasehy, int kenngr, int ikriti, int ihygro, int iexflag, double kexma, int kexcor, int iscorr, int istype) {
    boolean urf_is_direct;
    urf_is_direct = Buffers.isDirect(urf);
    return wufiSetParameterExt1(
      _ctx,
      icontinual1,
      icontinual2,
      icontinual3,
      iprop,
      ipow1,
      ipow2,
      ipow3,
      ivector1,
      ivector2,
      iuw,
      iuf,
      irains,
      iurf,
      urf_is_direct ? urf : Buffers.getArray(urf),
      urf_is_direct ? Buffers.getDirectBufferByteOffset(urf) : Buffers.getIndirectBufferByteOffset(urf),
      urf_is_direct,
      timefi_0,
      iasehy,
      kenngr,
      ikriti,
      ihygro,
      iexflag,
      kexma,
      kexcor,
      iscorr,
      istype);
  }

  /**
   * Long positional signature: the urf triple sits between iurf and timefi_0, and the doubles
   * timefi_0 and kexma are mixed in among ints. Two neighbouring ints swapped by mistake would
   * still compile and reach the library, so the order must stay aligned with the native code.
   */
  private static native int wufiSetParameterExt1(int _ctx, int icontinual1, int icontinual2, int icontinual3, int iprop, int ipow1, int ipow2, int ipow3, int ivector1, int ivector2, int iuw, int iuf, int irains, int iurf, Object urf, int urf_byte_offset, boolean urf_is_direct, double timefi_0, int iasehy, int kenngr, int ikriti, int ihygro, int iexflag, double kexma, int kexcor, int iscorr, int istype);

  /**
   * Array form with one array to check. The byte offset is computed even when urf is null, so a
   * null urf with urf_offset 3 reaches native code as null with 24 bytes.
   */
  public static int wufiSetParameterExt(int _ctx, int icontinual1, int icontinual2, int icontinual3, int iprop, int ipow1, int ipow2, int ipow3, int ivector1, int ivector2, int iuw, int iuf, int irains, int iurf, double[] urf, int urf_offset, double timefi_0, int iasehy, int kenngr, int ikriti, int ihygro, int iexflag, double kexma, int kexcor, int iscorr, int istype) {
    if (urf != null && urf.length <= urf_offset) {
      throw new RuntimeException("array offset argument \"urf_offset\" (" + urf_offset + ") equals or exceeds array length (" + urf.length + ")");
    }
    // urf_offset 4 becomes 32 bytes; the remaining scalars follow in the same order as in the
    // buffer form.
    return wufiSetParameterExt1(
      _ctx,
      icontinual1,
      icontinual2,
      icontinual3,
      iprop,
      ipow1,
      ipow2,
      ipow3,
      ivector1,
      ivector2,
      iuw,
      iuf,
      irains,
      iurf,
      urf, urf_offset * Buffers.SIZEOF_DOUBLE, false, timefi_0, iasehy, kenngr, ikriti, ihygro, iexflag, kexma, kexcor, iscorr, istype);
  }
    
  /**
   * Takes only scalars, so it needs no wrapper; the int count is the last argument and passes
   * unchanged.
   */
  public static native int wufiSetSurfaceCondition(int _ctx, double alfaw, double betaw, double ewall_or_suction, double alfae, double betae, double tee, double pe, int itemp, double kenngrog, double kenngref, double dholz, double kaag, double lrain, double wrain, int count);
  
  /**
   * Buffer form: one DoubleBuffer value travels as a triple after the doubles beacon and beta; a
   * position of 1 gives a byte offset of 8.
   */
  public static int wufiSetSource(int _ctx, int sourcetype, int isource, int iriedw, int iriedf, double beacon, double beta, DoubleBuffer value) {
    boolean value_is_direct;
    value_is_direct = Buffers.isDirect(value);
    return wufiSetSource1(
      _ctx,
      sourcetype,
      isource,
      iriedw,
      iriedf,
      beacon,
      beta,
      value_is_direct ? value : Buffers.getArray(value),
      value_is_direct ? Buffers.getDirectBufferByteOffset(value) : Buffers.getIndirectBufferByteOffset(value),
      value_is_direct);
  }

  /**
   * Target of both wufiSetSource overloads; the ints sourcetype, isource, iriedw and iriedf come
   * before the two doubles and the value triple.
   */
  private static native int wufiSetSource1(int _ctx, int sourcetype, int isource, int iriedw, int iriedf, double beacon, double beta, Object value, int value_byte_offset, boolean value_is_direct);

  /**
   * Array form: the offset counts doubles, and an empty array throws even for offset 0, because 0
   * is not below length 0.
   */
  public static int wufiSetSource(int _ctx, int sourcetype, int isource, int iriedw, int iriedf, double beacon, double beta, double[] value, int value_offset) {
    if (value != null && value.length <= value_offset) {
      throw new RuntimeException("array offset argument \"value_offset\" (" + value_offset + ") equals or exceeds array length (" + value.length + ")");
    }
    return wufiSetSource1(
      _ctx,
      sourcetype,
      isource,
      iriedw,
      iriedf,
      beacon,
      beta,
      value, value_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form; icont passes straight through and value becomes one triple. Nothing here relates
   * icont to how many doubles value holds.
   */
  public static int wufiUpdateSource(int _ctx, int icont, DoubleBuffer value) {
    boolean value_is_direct;
    value_is_direct = Buffers.isDirect(value);
    return wufiUpdateSource1(
      _ctx,
      icont,
      value_is_direct ? value : Buffers.getArray(value),
      value_is_direct ? Buffers.getDirectBufferByteOffset(value) : Buffers.getIndirectBufferByteOffset(value),
      value_is_direct);
  }

  /**
   * Shared target of both wufiUpdateSource overloads; the value triple comes last.
   */
  private static native int wufiUpdateSource1(int _ctx, int icont, Object value, int value_byte_offset, boolean value_is_direct);

  /**
   * Array form; value_offset 6 passes the check for any length of 7 or more and reaches the native
   * side as 48 bytes.
   */
  public static int wufiUpdateSource(int _ctx, int icont, double[] value, int value_offset) {
    if (value != null && value.length <= value_offset) {
      throw new RuntimeException("array offset argument \"value_offset\" (" + value_offset + ") equals or exceeds array length (" + value.length + ")");
    }
    return wufiUpdateSource1(
      _ctx,
      icont,
      value, value_offset * Buffers.SIZEOF_DOUBLE, false);
  }
    
  /**
   * Takes fifteen doubles after _ctx and no arrays, so it has no wrapper; all are positional, so
   * two neighbouring values swapped by mistake still compile.
   */
  public static native int wufiTransBound(int _ctx, double tw, double rhw, double te, double rhe, double ti, double rhi, double phasew, double phaseh, double rwisse, double rwigeh, double epssem, double rhsem, double rwiuns, double epsuns, double rhuns);
  
  /**
   * Takes the same fifteen leading doubles as wufiTransBound followed by usbild and utbild; it is
   * a separate native function, not a wrapper around wufiTransBound.
   */
  public static native int wufiTransBoundExt(int _ctx, double tw, double rhw, double te, double rhe, double ti, double rhi, double phasew, double phaseh, double rwisse, double rwigeh, double epssem, double rhsem, double rwiuns, double epsuns, double rhuns, double usbild, double utbild);
  
  /**
   * Buffer form; i_grid passes through and x becomes one triple from its current position.
   */
  public static int wufiGetGrid(int _ctx, int i_grid, DoubleBuffer x) {
    boolean x_is_direct;
    x_is_direct = Buffers.isDirect(x);
    return wufiGetGrid1(
      _ctx,
      i_grid,
      x_is_direct ? x : Buffers.getArray(x),
      x_is_direct ? Buffers.getDirectBufferByteOffset(x) : Buffers.getIndirectBufferByteOffset(x),
      x_is_direct);
  }

  /**
   * Target of both wufiGetGrid overloads.
   */
  private static native int wufiGetGrid1(int _ctx, int i_grid, Object x, int x_byte_offset, boolean x_is_direct);

  /**
   * Array form; x_offset counts doubles and becomes x_offset * 8 bytes once the check passes.
   */
  public static int wufiGetGrid(int _ctx, int i_grid, double[] x, int x_offset) {
    if (x != null && x.length <= x_offset) {
      throw new RuntimeException("array offset argument \"x_offset\" (" + x_offset + ") equals or exceeds array length (" + x.length + ")");
    }
    return wufiGetGrid1(
      _ctx,
      i_grid,
      x, x_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form for six DoubleBuffers te, fi, flute, fluh, fludif and flukap; each gets its own
   * directness test, so one call may combine direct and heap buffers, each described by its own
   * triple in parameter order.
   */
  public static int wufiGetFlux(int _ctx, int i1, DoubleBuffer te, DoubleBuffer fi, DoubleBuffer flute, DoubleBuffer fluh, DoubleBuffer fludif, DoubleBuffer flukap) {
    boolean te_is_direct, fi_is_direct, flute_is_direct, fluh_is_direct, fludif_is_direct, flukap_is_direct;
    te_is_direct = Buffers.isDirect(te);
    fi_is_direct = Buffers.isDirect(fi);
    flute_is_direct = Buffers.isDirect(flute);
    fluh_is_direct = Buffers.isDirect(fluh);
    fludif_is_direct = Buffers.isDirect(fludif);
    flukap_is_direct = Buffers.isDirect(flukap);
    return wufiGetFlux1(
      _ctx,
      i1,
      te_is_direct ? te : Buffers.getArray(te),
      te_is_direct ? Buffers.getDirectBufferByteOffset(te) : Buffers.getIndirectBufferByteOffset(te),
      te_is_direct,
      fi_is_direct ? fi : Buffers.getArray(fi),
      fi_is_direct ? Buffers.getDirectBufferByteOffset(fi) : Buffers.getIndirectBufferByteOffset(fi),
      fi_is_direct,
      flute_is_direct ? flute : Buffers.getArray(flute),
      flute_is_direct ? Buffers.getDirectBufferByteOffset(flute) : Buffers.getIndirectBufferByteOffset(flute),
      flute_is_direct,
      fluh_is_direct ? fluh : Buffers.getArray(fluh),
      fluh_is_direct ? Buffers.getDirectBufferByteOffset(fluh) : Buffers.getIndirectBufferByteOffset(fluh),
      fluh_is_direct,
      fludif_is_direct ? fludif : Buffers.getArray(fludif),
      fludif_is_direct ? Buffers.getDirectBufferByteOffset(fludif) : Buffers.getIndirectBufferByteOffset(fludif),
      fludif_is_direct,
      flukap_is_direct ? flukap : Buffers.getArray(flukap),
      flukap_is_direct ? Buffers.getDirectBufferByteOffset(flukap) : Buffers.getIndirectBufferByteOffset(flukap),
      flukap_is_direct);
  }

  /**
   * Target of both wufiGetFlux overloads: i1 is followed by six triples in the order te, fi,
   * flute, fluh, fludif, flukap.
   */
  private static native int wufiGetFlux1(int _ctx, int i1, Object te, int te_byte_offset, boolean te_is_direct, Object fi, int fi_byte_offset, boolean fi_is_direct, Object flute, int flute_byte_offset, boolean flute_is_direct, Object fluh, int fluh_byte_offset, boolean fluh_is_direct, Object fludif, int fludif_byte_offset, boolean fludif_is_direct, Object flukap, int flukap_byte_offset, boolean flukap_is_direct);

  /**
   * Array form; the six offset checks run in parameter order and stop at the first failure, so
   * nothing reaches native code unless every non-null array passes.
   */
  public static int wufiGetFlux(int _ctx, int i1, double[] te, int te_offset, double[] fi, int fi_offset, double[] flute, int flute_offset, double[] fluh, int fluh_offset, double[] fludif, int fludif_offset, double[] flukap, int flukap_offset) {
    if (te != null && te.length <= te_offset) {
      throw new RuntimeException("array offset argument \"te_offset\" (" + te_offset + ") equals or exceeds array length (" + te.length + ")");
    }
    if (fi != null && fi.length <= fi_offset) {
      throw new RuntimeException("array offset argument \"fi_offset\" (" + fi_offset + ") equals or exceeds array length (" + fi.length + ")");
    }
    if (flute != null && flute.length <= flute_offset) {
      throw new RuntimeException("array offset argument \"flute_offset\" (" + flute_offset + ") equals or exceeds array length (" + flute.length + ")");
    }
    if (fluh != null && fluh.length <= fluh_offset) {
      throw new RuntimeException("array offset argument \"fluh_offset\" (" + fluh_offset + ") equals or exceeds array length (" + fluh.length + ")");
    }
    if (fludif != null && fludif.length <= fludif_offset) {
      throw new RuntimeException("array offset argument \"fludif_offset\" (" + fludif_offset + ") equals or exceeds array length (" + fludif.length + ")");
    }
    if (flukap != null && flukap.length <= flukap_offset) {
      throw new RuntimeException("array offset argument \"flukap_offset\" (" + flukap_offset + ") equals or exceeds array length (" + flukap.length + ")");
    }
    // All six arrays hold doubles; offsets 0, 1, 2, 3, 4 and 5 become byte offsets 0, 8, 16, 24,
    // 32 and 40.
    return wufiGetFlux1(
      _ctx,
      i1,
      te, te_offset * Buffers.SIZEOF_DOUBLE, false, fi, fi_offset * Buffers.SIZEOF_DOUBLE, false, flute, flute_offset * Buffers.SIZEOF_DOUBLE, false, fluh, fluh_offset * Buffers.SIZEOF_DOUBLE, false, fludif, fludif_offset * Buffers.SIZEOF_DOUBLE, false, flukap, flukap_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form with eight DoubleBuffers and the int i placed between dewte and wcm; i keeps that
   * place in the native call, splitting the triples into five before and three after.
   */
  public static int wufiGetIntermediate(int _ctx, int i1, DoubleBuffer te, DoubleBuffer fi, DoubleBuffer w, DoubleBuffer ps, DoubleBuffer dewte, int i, DoubleBuffer wcm, DoubleBuffer twca2, DoubleBuffer twca) {
    boolean te_is_direct, fi_is_direct, w_is_direct, ps_is_direct, dewte_is_direct, wcm_is_direct, twca2_is_direct, twca_is_direct;
    te_is_direct = Buffers.isDirect(te);
    fi_is_direct = Buffers.isDirect(fi);
    w_is_direct = Buffers.isDirect(w);
    ps_is_direct = Buffers.isDirect(ps);
    dewte_is_direct = Buffers.isDirect(dewte);
    wcm_is_direct = Buffers.isDirect(wcm);
    twca2_is_direct = Buffers.isDirect(twca2);
    twca_is_direct = Buffers.isDirect(twca);
    return wufiGetIntermediate1(
      _ctx,
      i1,
      te_is_direct ? te : Buffers.getArray(te),
      te_is_direct ? Buffers.getDirectBufferByteOffset(te) : Buffers.getIndirectBufferByteOffset(te),
      te_is_direct,
      fi_is_direct ? fi : Buffers.getArray(fi),
      fi_is_direct ? Buffers.getDirectBufferByteOffset(fi) : Buffers.getIndirectBufferByteOffset(fi),
      fi_is_direct,
      w_is_direct ? w : Buffers.getArray(w),
      w_is_direct ? Buffers.getDirectBufferByteOffset(w) : Buffers.getIndirectBufferByteOffset(w),
      w_is_direct,
      ps_is_direct ? ps : Buffers.getArray(ps),
      ps_is_direct ? Buffers.getDirectBufferByteOffset(ps) : Buffers.getIndirectBufferByteOffset(ps),
      ps_is_direct,
      dewte_is_direct ? dewte : Buffers.getArray(dewte),
      dewte_is_direct ? Buffers.getDirectBufferByteOffset(dewte) : Buffers.getIndirectBufferByteOffset(dewte),
      dewte_is_direct,
      i,
      wcm_is_direct ? wcm : Buffers.getArray(wcm),
      wcm_is_direct ? Buffers.getDirectBufferByteOffset(wcm) : Buffers.getIndirectBufferByteOffset(wcm),
      wcm_is_direct,
      twca2_is_direct ? twca2 : Buffers.getArray(twca2),
      twca2_is_direct ? Buffers.getDirectBufferByteOffset(twca2) : Buffers.getIndirectBufferByteOffset(twca2),
      twca2_is_direct,
      twca_is_direct ? twca : Buffers.getArray(twca),
      twca_is_direct ? Buffers.getDirectBufferByteOffset(twca) : Buffers.getIndirectBufferByteOffset(twca),
      twca_is_direct);
  }

  /**
   * Target of both wufiGetIntermediate overloads; the plain int i interrupts the run of triples
   * after dewte, so its position must stay in step with the native code.
   */
  private static native int wufiGetIntermediate1(int _ctx, int i1, Object te, int te_byte_offset, boolean te_is_direct, Object fi, int fi_byte_offset, boolean fi_is_direct, Object w, int w_byte_offset, boolean w_is_direct, Object ps, int ps_byte_offset, boolean ps_is_direct, Object dewte, int dewte_byte_offset, boolean dewte_is_direct, int i, Object wcm, int wcm_byte_offset, boolean wcm_is_direct, Object twca2, int twca2_byte_offset, boolean twca2_is_direct, Object twca, int twca_byte_offset, boolean twca_is_direct);

  /**
   * Array form; eight offset checks run in parameter order, te first and twca last, and each is
   * skipped for a null array.
   */
  public static int wufiGetIntermediate(int _ctx, int i1, double[] te, int te_offset, double[] fi, int fi_offset, double[] w, int w_offset, double[] ps, int ps_offset, double[] dewte, int dewte_offset, int i, double[] wcm, int wcm_offset, double[] twca2, int twca2_offset, double[] twca, int twca_offset) {
    if (te != null && te.length <= te_offset) {
      throw new RuntimeException("array offset argument \"te_offset\" (" + te_offset + ") equals or exceeds array length (" + te.length + ")");
    }
    if (fi != null && fi.length <= fi_offset) {
      throw new RuntimeException("array offset argument \"fi_offset\" (" + fi_offset + ") equals or exceeds array length (" + fi.length + ")");
    }
    if (w != null && w.length <= w_offset) {
      throw new RuntimeException("array offset argument \"w_offset\" (" + w_offset + ") equals or exceeds array length (" + w.length + ")");
    }
    if (ps != null && ps.length <= ps_offset) {
      throw new RuntimeException("array offset argument \"ps_offset\" (" + ps_offset + ") equals or exceeds array length (" + ps.length + ")");
    }
    if (dewte != null && dewte.length <= dewte_offset) {
      throw new RuntimeException("array offset argument \"dewte_offset\" (" + dewte_offset + ") equals or exceeds array length (" + dewte.length + ")");
    }
    if (wcm != null && wcm.length <= wcm_offset) {
      throw new RuntimeException("array offset argument \"wcm_offset\" (" + wcm_offset + ") equals or exceeds array length (" + wcm.length + ")");
    }
    if (twca2 != null && twca2.length <= twca2_offset) {
      throw new RuntimeException("array offset argument \"twca2_offset\" (" + twca2_offset + ") equals or exceeds array length (" + twca2.length + ")");
    }
    if (twca != null && twca.length <= twca_offset) {
      throw new RuntimeException("array offset argument \"twca_offset\" (" + twca_offset + ") equals or exceeds array length (" + twca.length + ")");
    }
    // Each offset scales by 8, so twca2_offset 9 becomes 72 bytes, while i stays an unconverted
    // int between the dewte and wcm triples.
    return wufiGetIntermediate1(
      _ctx,
      i1,
      te, te_offset * Buffers.SIZEOF_DOUBLE, false, fi, fi_offset * Buffers.SIZEOF_DOUBLE, false, w, w_offset * Buffers.SIZEOF_DOUBLE, false, ps, ps_offset * Buffers.SIZEOF_DOUBLE, false, dewte, dewte_offset * Buffers.SIZEOF_DOUBLE, false, i, wcm, wcm_offset * Buffers.SIZEOF_DOUBLE, false, twca2, twca2_offset * Buffers.SIZEOF_DOUBLE, false, twca, twca_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form for ft, fd and fk; the int _fent passes through unchanged ahead of the three
   * triples.
   */
  public static int wufiGetTransport(int _ctx, int _fent, DoubleBuffer ft, DoubleBuffer fd, DoubleBuffer fk) {
    boolean ft_is_direct, fd_is_direct, fk_is_direct;
    ft_is_direct = Buffers.isDirect(ft);
    fd_is_direct = Buffers.isDirect(fd);
    fk_is_direct = Buffers.isDirect(fk);
    return wufiGetTransport1(
      _ctx,
      _fent,
      ft_is_direct ? ft : Buffers.getArray(ft),
      ft_is_direct ? Buffers.getDirectBufferByteOffset(ft) : Buffers.getIndirectBufferByteOffset(ft),
      ft_is_direct,
      fd_is_direct ? fd : Buffers.getArray(fd),
      fd_is_direct ? Buffers.getDirectBufferByteOffset(fd) : Buffers.getIndirectBufferByteOffset(fd),
      fd_is_direct,
      fk_is_direct ? fk : Buffers.getArray(fk),
      fk_is_direct ? Buffers.getDirectBufferByteOffset(fk) : Buffers.getIndirectBufferByteOffset(fk),
      fk_is_direct);
  }

  /**
   * Target of both wufiGetTransport overloads.
   */
  private static native int wufiGetTransport1(int _ctx, int _fent, Object ft, int ft_byte_offset, boolean ft_is_direct, Object fd, int fd_byte_offset, boolean fd_is_direct, Object fk, int fk_byte_offset, boolean fk_is_direct);

  /**
   * Array form; all three arrays hold doubles, so offsets 1, 2 and 3 become 8, 16 and 24 bytes.
   */
  public static int wufiGetTransport(int _ctx, int _fent, double[] ft, int ft_offset, double[] fd, int fd_offset, double[] fk, int fk_offset) {
    if (ft != null && ft.length <= ft_offset) {
      throw new RuntimeException("array offset argument \"ft_offset\" (" + ft_offset + ") equals or exceeds array length (" + ft.length + ")");
    }
    if (fd != null && fd.length <= fd_offset) {
      throw new RuntimeException("array offset argument \"fd_offset\" (" + fd_offset + ") equals or exceeds array length (" + fd.length + ")");
    }
    if (fk != null && fk.length <= fk_offset) {
      throw new RuntimeException("array offset argument \"fk_offset\" (" + fk_offset + ") equals or exceeds array length (" + fk.length + ")");
    }
    return wufiGetTransport1(
      _ctx,
      _fent,
      ft, ft_offset * Buffers.SIZEOF_DOUBLE, false, fd, fd_offset * Buffers.SIZEOF_DOUBLE, false, fk, fk_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form taking only the handle and four DoubleBuffers alfaw, betaw, alfae and betae; no
   * other scalar is passed.
   */
  public static int wufiGetSurfaceCoeff(int _ctx, DoubleBuffer alfaw, DoubleBuffer betaw, DoubleBuffer alfae, DoubleBuffer betae) {
    boolean alfaw_is_direct, betaw_is_direct, alfae_is_direct, betae_is_direct;
    alfaw_is_direct = Buffers.isDirect(alfaw);
    betaw_is_direct = Buffers.isDirect(betaw);
    alfae_is_direct = Buffers.isDirect(alfae);
    betae_is_direct = Buffers.isDirect(betae);
    return wufiGetSurfaceCoeff1(
      _ctx,
      alfaw_is_direct ? alfaw : Buffers.getArray(alfaw),
      alfaw_is_direct ? Buffers.getDirectBufferByteOffset(alfaw) : Buffers.getIndirectBufferByteOffset(alfaw),
      alfaw_is_direct,
      betaw_is_direct ? betaw : Buffers.getArray(betaw),
      betaw_is_direct ? Buffers.getDirectBufferByteOffset(betaw) : Buffers.getIndirectBufferByteOffset(betaw),
      betaw_is_direct,
      alfae_is_direct ? alfae : Buffers.getArray(alfae),
      alfae_is_direct ? Buffers.getDirectBufferByteOffset(alfae) : Buffers.getIndirectBufferByteOffset(alfae),
      alfae_is_direct,
      betae_is_direct ? betae : Buffers.getArray(betae),
      betae_is_direct ? Buffers.getDirectBufferByteOffset(betae) : Buffers.getIndirectBufferByteOffset(betae),
      betae_is_direct);
  }

  /**
   * Target of both wufiGetSurfaceCoeff overloads: four triples after the handle.
   */
  private static native int wufiGetSurfaceCoeff1(int _ctx, Object alfaw, int alfaw_byte_offset, boolean alfaw_is_direct, Object betaw, int betaw_byte_offset, boolean betaw_is_direct, Object alfae, int alfae_byte_offset, boolean alfae_is_direct, Object betae, int betae_byte_offset, boolean betae_is_direct);

  /**
   * Array form; checks and conversions follow the parameter order alfaw, betaw, alfae, betae.
   */
  public static int wufiGetSurfaceCoeff(int _ctx, double[] alfaw, int alfaw_offset, double[] betaw, int betaw_offset, double[] alfae, int alfae_offset, double[] betae, int betae_offset) {
    if (alfaw != null && alfaw.length <= alfaw_offset) {
      throw new RuntimeException("array offset argument \"alfaw_offset\" (" + alfaw_offset + ") equals or exceeds array length (" + alfaw.length + ")");
    }
    if (betaw != null && betaw.length <= betaw_offset) {
      throw new RuntimeException("array offset argument \"betaw_offset\" (" + betaw_offset + ") equals or exceeds array length (" + betaw.length + ")");
    }
    if (alfae != null && alfae.length <= alfae_offset) {
      throw new RuntimeException("array offset argument \"alfae_offset\" (" + alfae_offset + ") equals or exceeds array length (" + alfae.length + ")");
    }
    if (betae != null && betae.length <= betae_offset) {
      throw new RuntimeException("array offset argument \"betae_offset\" (" + betae_offset + ") equals or exceeds array length (" + betae.length + ")");
    }
    return wufiGetSurfaceCoeff1(
      _ctx,
      alfaw, alfaw_offset * Buffers.SIZEOF_DOUBLE, false, betaw, betaw_offset * Buffers.SIZEOF_DOUBLE, false, alfae, alfae_offset * Buffers.SIZEOF_DOUBLE, false, betae, betae_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form; the ints i and ik precede four DoubleBuffers te, fi, hs and ms, each turned into
   * its own triple.
   */
  public static int wufiGetSourceQuantity(int _ctx, int i, int ik, DoubleBuffer te, DoubleBuffer fi, DoubleBuffer hs, DoubleBuffer ms) {
    boolean te_is_direct, fi_is_direct, hs_is_direct, ms_is_direct;
    te_is_direct = Buffers.isDirect(te);
    fi_is_direct = Buffers.isDirect(fi);
    hs_is_direct = Buffers.isDirect(hs);
    ms_is_direct = Buffers.isDirect(ms);
    return wufiGetSourceQuantity1(
      _ctx,
      i,
      ik,
      te_is_direct ? te : Buffers.getArray(te),
      te_is_direct ? Buffers.getDirectBufferByteOffset(te) : Buffers.getIndirectBufferByteOffset(te),
      te_is_direct,
      fi_is_direct ? fi : Buffers.getArray(fi),
      fi_is_direct ? Buffers.getDirectBufferByteOffset(fi) : Buffers.getIndirectBufferByteOffset(fi),
      fi_is_direct,
      hs_is_direct ? hs : Buffers.getArray(hs),
      hs_is_direct ? Buffers.getDirectBufferByteOffset(hs) : Buffers.getIndirectBufferByteOffset(hs),
      hs_is_direct,
      ms_is_direct ? ms : Buffers.getArray(ms),
      ms_is_direct ? Buffers.getDirectBufferByteOffset(ms) : Buffers.getIndirectBufferByteOffset(ms),
      ms_is_direct);
  }

  /**
   * Target of both wufiGetSourceQuantity overloads.
   */
  private static native int wufiGetSourceQuantity1(int _ctx, int i, int ik, Object te, int te_byte_offset, boolean te_is_direct, Object fi, int fi_byte_offset, boolean fi_is_direct, Object hs, int hs_byte_offset, boolean hs_is_direct, Object ms, int ms_byte_offset, boolean ms_is_direct);

  /**
   * Array form; for example hs of length 2 with hs_offset 2 throws naming hs_offset, after te and
   * fi have already passed their checks.
   */
  public static int wufiGetSourceQuantity(int _ctx, int i, int ik, double[] te, int te_offset, double[] fi, int fi_offset, double[] hs, int hs_offset, double[] ms, int ms_offset) {
    if (te != null && te.length <= te_offset) {
      throw new RuntimeException("array offset argument \"te_offset\" (" + te_offset + ") equals or exceeds array length (" + te.length + ")");
    }
    if (fi != null && fi.length <= fi_offset) {
      throw new RuntimeException("array offset argument \"fi_offset\" (" + fi_offset + ") equals or exceeds array length (" + fi.length + ")");
    }
    if (hs != null && hs.length <= hs_offset) {
      throw new RuntimeException("array offset argument \"hs_offset\" (" + hs_offset + ") equals or exceeds array length (" + hs.length + ")");
    }
    if (ms != null && ms.length <= ms_offset) {
      throw new RuntimeException("array offset argument \"ms_offset\" (" + ms_offset + ") equals or exceeds array length (" + ms.length + ")");
    }
    return wufiGetSourceQuantity1(
      _ctx,
      i,
      ik,
      te, te_offset * Buffers.SIZEOF_DOUBLE, false, fi, fi_offset * Buffers.SIZEOF_DOUBLE, false, hs, hs_offset * Buffers.SIZEOF_DOUBLE, false, ms, ms_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form; i1 and the double utbild pass through, then w and dwdfi become two triples.
   */
  public static int wufiSoriso(int _ctx, int i1, double utbild, DoubleBuffer w, DoubleBuffer dwdfi) {
    boolean w_is_direct, dwdfi_is_direct;
    w_is_direct = Buffers.isDirect(w);
    dwdfi_is_direct = Buffers.isDirect(dwdfi);
    return wufiSoriso1(
      _ctx,
      i1,
      utbild,
      w_is_direct ? w : Buffers.getArray(w),
      w_is_direct ? Buffers.getDirectBufferByteOffset(w) : Buffers.getIndirectBufferByteOffset(w),
      w_is_direct,
      dwdfi_is_direct ? dwdfi : Buffers.getArray(dwdfi),
      dwdfi_is_direct ? Buffers.getDirectBufferByteOffset(dwdfi) : Buffers.getIndirectBufferByteOffset(dwdfi),
      dwdfi_is_direct);
  }

  /**
   * Target of both wufiSoriso overloads.
   */
  private static native int wufiSoriso1(int _ctx, int i1, double utbild, Object w, int w_byte_offset, boolean w_is_direct, Object dwdfi, int dwdfi_byte_offset, boolean dwdfi_is_direct);

  /**
   * Array form; w_offset and dwdfi_offset are each multiplied by 8 once both checks pass.
   */
  public static int wufiSoriso(int _ctx, int i1, double utbild, double[] w, int w_offset, double[] dwdfi, int dwdfi_offset) {
    if (w != null && w.length <= w_offset) {
      throw new RuntimeException("array offset argument \"w_offset\" (" + w_offset + ") equals or exceeds array length (" + w.length + ")");
    }
    if (dwdfi != null && dwdfi.length <= dwdfi_offset) {
      throw new RuntimeException("array offset argument \"dwdfi_offset\" (" + dwdfi_offset + ") equals or exceeds array length (" + dwdfi.length + ")");
    }
    return wufiSoriso1(
      _ctx,
      i1,
      utbild,
      w, w_offset * Buffers.SIZEOF_DOUBLE, false, dwdfi, dwdfi_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form; i and the double u1 pass through and fi becomes a single triple.
   */
  public static int wufiSorinv(int _ctx, int i, double u1, DoubleBuffer fi) {
    boolean fi_is_direct;
    fi_is_direct = Buffers.isDirect(fi);
    return wufiSorinv1(
      _ctx,
      i,
      u1,
      fi_is_direct ? fi : Buffers.getArray(fi),
      fi_is_direct ? Buffers.getDirectBufferByteOffset(fi) : Buffers.getIndirectBufferByteOffset(fi),
      fi_is_direct);
  }

  /**
   * Target of both wufiSorinv overloads.
   */
  private static native int wufiSorinv1(int _ctx, int i, double u1, Object fi, int fi_byte_offset, boolean fi_is_direct);

  /**
   * Array form; a null fi skips the check and reaches native code as null with byte offset
   * fi_offset * 8.
   */
  public static int wufiSorinv(int _ctx, int i, double u1, double[] fi, int fi_offset) {
    if (fi != null && fi.length <= fi_offset) {
      throw new RuntimeException("array offset argument \"fi_offset\" (" + fi_offset + ") equals or exceeds array length (" + fi.length + ")");
    }
    return wufiSorinv1(
      _ctx,
      i,
      u1,
      fi, fi_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Buffer form; here an int k follows the sequence argument, so the dw triple is not the last
   * parameter.
   */
  public static int wufiCaldw(int _ctx, int ifunc, double u1, DoubleBuffer dw, int k) {
    boolean dw_is_direct;
    dw_is_direct = Buffers.isDirect(dw);
    return wufiCaldw1(
      _ctx,
      ifunc,
      u1,
      dw_is_direct ? dw : Buffers.getArray(dw),
      dw_is_direct ? Buffers.getDirectBufferByteOffset(dw) : Buffers.getIndirectBufferByteOffset(dw),
      dw_is_direct,
      k);
  }

  /**
   * Target of both wufiCaldw overloads; k is the final int after the dw triple.
   */
  private static native int wufiCaldw1(int _ctx, int ifunc, double u1, Object dw, int dw_byte_offset, boolean dw_is_direct, int k);

  /**
   * Array form; dw_offset converts to bytes and k is passed last, unchanged.
   */
  public static int wufiCaldw(int _ctx, int ifunc, double u1, double[] dw, int dw_offset, int k) {
    if (dw != null && dw.length <= dw_offset) {
      throw new RuntimeException("array offset argument \"dw_offset\" (" + dw_offset + ") equals or exceeds array length (" + dw.length + ")");
    }
    return wufiCaldw1(
      _ctx,
      ifunc,
      u1,
      dw, dw_offset * Buffers.SIZEOF_DOUBLE, false, k);
  }
 
  /**
   * Buffer form; fi and betan are plain doubles here, not buffers, and lam is the only converted
   * argument.
   */
  public static int wufiCallam(int _ctx, int ifunc, double fi, double betan, DoubleBuffer lam) {
    boolean lam_is_direct;
    lam_is_direct = Buffers.isDirect(lam);
    return wufiCallam1(
      _ctx,
      ifunc,
      fi,
      betan,
      lam_is_direct ? lam : Buffers.getArray(lam),
      lam_is_direct ? Buffers.getDirectBufferByteOffset(lam) : Buffers.getIndirectBufferByteOffset(lam),
      lam_is_direct);
  }

  /**
   * Target of both wufiCallam overloads.
   */
  private static native int wufiCallam1(int _ctx, int ifunc, double fi, double betan, Object lam, int lam_byte_offset, boolean lam_is_direct);

  /**
   * Array form; lam_offset 0 on a one-element array passes and becomes byte offset 0.
   */
  public static int wufiCallam(int _ctx, int ifunc, double fi, double betan, double[] lam, int lam_offset) {
    if (lam != null && lam.length <= lam_offset) {
      throw new RuntimeException("array offset argument \"lam_offset\" (" + lam_offset + ") equals or exceeds array length (" + lam.length + ")");
    }
    return wufiCallam1(
      _ctx,
      ifunc,
      fi,
      betan,
      lam, lam_offset * Buffers.SIZEOF_DOUBLE, false);
  }
 
  /**
   * Buffer form; the double dampefi passes through and mu becomes one triple.
   */
  public static int wufiCalmu(int _ctx, int ifunc, double dampefi, DoubleBuffer mu) {
    boolean mu_is_direct;
    mu_is_direct = Buffers.isDirect(mu);
    return wufiCalmu1(
      _ctx,
      ifunc,
      dampefi,
      mu_is_direct ? mu : Buffers.getArray(mu),
      mu_is_direct ? Buffers.getDirectBufferByteOffset(mu) : Buffers.getIndirectBufferByteOffset(mu),
      mu_is_direct);
  }

  /**
   * Target of both wufiCalmu overloads.
   */
  private static native int wufiCalmu1(int _ctx, int ifunc, double dampefi, Object mu, int mu_byte_offset, boolean mu_is_direct);

  /**
   * Array form; a mu_offset equal to mu.length throws before any native call.
   */
  public static int wufiCalmu(int _ctx, int ifunc, double dampefi, double[] mu, int mu_offset) {
    if (mu != null && mu.length <= mu_offset) {
      throw new RuntimeException("array offset argument \"mu_offset\" (" + mu_offset + ") equals or exceeds array length (" + mu.length + ")");
    }
    return wufiCalmu1(
      _ctx,
      ifunc,
      dampefi,
      mu, mu_offset * Buffers.SIZEOF_DOUBLE, false);
  }
 
  /**
   * Buffer form; the double ta passes through and h becomes one triple.
   */
  public static int wufiCalent(int _ctx, int ifunc, double ta, DoubleBuffer h) {
    boolean h_is_direct;
    h_is_direct = Buffers.isDirect(h);
    return wufiCalent1(
      _ctx,
      ifunc,
      ta,
      h_is_direct ? h : Buffers.getArray(h),
      h_is_direct ? Buffers.getDirectBufferByteOffset(h) : Buffers.getIndirectBufferByteOffset(h),
      h_is_direct);
  }

  /**
   * Target of both wufiCalent overloads.
   */
  private static native int wufiCalent1(int _ctx, int ifunc, double ta, Object h, int h_byte_offset, boolean h_is_direct);

  /**
   * Array form; h_offset 3 becomes 24 bytes after the check.
   */
  public static int wufiCalent(int _ctx, int ifunc, double ta, double[] h, int h_offset) {
    if (h != null && h.length <= h_offset) {
      throw new RuntimeException("array offset argument \"h_offset\" (" + h_offset + ") equals or exceeds array length (" + h.length + ")");
    }
    return wufiCalent1(
      _ctx,
      ifunc,
      ta,
      h, h_offset * Buffers.SIZEOF_DOUBLE, false);
  }
  
  /**
   * Private and empty, so no instance can be created and every member is reached through the
   * class.
   */
  private Core1d() {
  }
    
  /**
   * Buffer form: five DoubleBuffers and two IntBuffers, it and flag, each converted to its own
   * triple with its own directness. The Core1dCallBack is not inspected here and travels to the
   * native side as the last argument.
   */
  public static int wufiStep(int _ctx, double t, int iexit, DoubleBuffer te, DoubleBuffer fi, DoubleBuffer w, IntBuffer it, DoubleBuffer resfi, DoubleBuffer reste, IntBuffer flag, Core1dCallBack callback) {
    boolean te_is_direct, fi_is_direct, w_is_direct, it_is_direct, resfi_is_direct, reste_is_direct, flag_is_direct;
    te_is_direct = Buffers.isDirect(te);
    fi_is_direct = Buffers.isDirect(fi);
    w_is_direct = Buffers.isDirect(w);
    it_is_direct = Buffers.isDirect(it);
    resfi_is_direct = Buffers.isDirect(resfi);
    reste_is_direct = Buffers.isDirect(reste);
    flag_is_direct = Buffers.isDirect(flag);
    // The triple order te, fi, w, it, resfi, reste, flag must match wufiStep1; it and flag are
    // IntBuffers, so their byte offsets use 4 bytes per element where the others use 8.
    return wufiStep1(
      _ctx,
      t,
      iexit,
      te_is_direct ? te : Buffers.getArray(te),
      te_is_direct ? Buffers.getDirectBufferByteOffset(te) : Buffers.getIndirectBufferByteOffset(te),
      te_is_direct,
      fi_is_direct ? fi : Buffers.getArray(fi),
      fi_is_direct ? Buffers.getDirectBufferByteOffset(fi) : Buffers.getIndirectBufferByteOffset(fi),
      fi_is_direct,
      w_is_direct ? w : Buffers.getArray(w),
      w_is_direct ? Buffers.getDirectBufferByteOffset(w) : Buffers.getIndirectBufferByteOffset(w),
      w_is_direct,
      it_is_direct ? it : Buffers.getArray(it),
      it_is_direct ? Buffers.getDirectBufferByteOffset(it) : Buffers.getIndirectBufferByteOffset(it),
      it_is_direct,
      resfi_is_direct ? resfi : Buffers.getArray(resfi),
      resfi_is_direct ? Buffers.getDirectBufferByteOffset(resfi) : Buffers.getIndirectBufferByteOffset(resfi),
      resfi_is_direct,
      reste_is_direct ? reste : Buffers.getArray(reste),
      reste_is_direct ? Buffers.getDirectBufferByteOffset(reste) : Buffers.getIndirectBufferByteOffset(reste),
      reste_is_direct,
      flag_is_direct ? flag : Buffers.getArray(flag),
      flag_is_direct ? Buffers.getDirectBufferByteOffset(flag) : Buffers.getIndirectBufferByteOffset(flag),
      flag_is_direct,
      callback
    );
  }

  /**
   * Target of both wufiStep overloads; callback is declared Object here, so the Java compiler does
   * not check its type at this boundary.
   */
  private static native int wufiStep1(int _ctx, double t, int iexit, Object te, int te_byte_offset, boolean te_is_direct, Object fi, int fi_byte_offset, boolean fi_is_direct, Object w, int w_byte_offset, boolean w_is_direct, Object it, int it_byte_offset, boolean it_is_direct, Object resfi, int resfi_byte_offset, boolean resfi_is_direct, Object reste, int reste_byte_offset, boolean reste_is_direct, Object flag, int flag_byte_offset, boolean flag_is_direct, Object callback);

  /**
   * Array form; seven offset checks run in parameter order before the call, and the callback is
   * not checked for null here.
   */
  public static int wufiStep(int _ctx, double t, int iexit, double[] te, int te_offset, double[] fi, int fi_offset, double[] w, int w_offset, int[] it, int it_offset, double[] resfi, int resfi_offset, double[] reste, int reste_offset, int[] flag, int flag_offset, Core1dCallBack callback) {
    if (te != null && te.length <= te_offset) {
      throw new RuntimeException("array offset argument \"te_offset\" (" + te_offset + ") equals or exceeds array length (" + te.length + ")");
    }
    if (fi != null && fi.length <= fi_offset) {
      throw new RuntimeException("array offset argument \"fi_offset\" (" + fi_offset + ") equals or exceeds array length (" + fi.length + ")");
    }
    if (w != null && w.length <= w_offset) {
      throw new RuntimeException("array offset argument \"w_offset\" (" + w_offset + ") equals or exceeds array length (" + w.length + ")");
    }
    if (it != null && it.length <= it_offset) {
      throw new RuntimeException("array offset argument \"it_offset\" (" + it_offset + ") equals or exceeds array length (" + it.length + ")");
    }
    if (resfi != null && resfi.length <= resfi_offset) {
      throw new RuntimeException("array offset argument \"resfi_offset\" (" + resfi_offset + ") equals or exceeds array length (" + resfi.length + ")");
    }
    if (reste != null && reste.length <= reste_offset) {
      throw new RuntimeException("array offset argument \"reste_offset\" (" + reste_offset + ") equals or exceeds array length (" + reste.length + ")");
    }
    if (flag != null && flag.length <= flag_offset) {
      throw new RuntimeException("array offset argument \"flag_offset\" (" + flag_offset + ") equals or exceeds array length (" + flag.length + ")");
    }
    // Element sizes differ: te_offset 2 becomes 16 bytes through SIZEOF_DOUBLE, while it_offset 2
    // and flag_offset 2 become 8 bytes through SIZEOF_INT.
    return wufiStep1(
      _ctx,
      t,
      iexit,
      te, te_offset * Buffers.SIZEOF_DOUBLE, false, fi, fi_offset * Buffers.SIZEOF_DOUBLE, false, w, w_offset * Buffers.SIZEOF_DOUBLE, false, it, it_offset * Buffers.SIZEOF_INT, false, resfi, resfi_offset * Buffers.SIZEOF_DOUBLE, false, reste, reste_offset * Buffers.SIZEOF_DOUBLE, false, flag, flag_offset * Buffers.SIZEOF_INT, false, callback);
  }
}
