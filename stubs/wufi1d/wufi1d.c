/* Stand-in for the native wufi1d heat and moisture solver (libwufi1d), which can't be had here.
 * It implements every native method of ext.Core1d: each context keeps what it is given and answers
 * from it. It solves nothing: a step lays a straight line by position between the west and east
 * climates, and material functions are tables (linear interpolation) or quadratic forms. */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define WUFITRUE (-1)
#define WUFIFALSE 0
#define NOFUN (-31)
#define FSOR 1
#define FFKS 2
#define FLAW 4
#define FMU 6
#define FENT 7
#define MAXCTX 16
#define MAXSRC 16

typedef struct { int set, n; double *x, *y, p[3]; } Func; /* a table of n points, or the form p0 + p1 v + p2 v^2 */

typedef struct {
  int open, n, steps, npar, nsrc[MAXSRC], nurf;
  double *x, *te, *fi, *w, *src[MAXSRC], *urf;
  int *ks, par[21];
  double dpar[2], surf[4], clim[4]; /* surf: alfaw betaw alfae betae; clim: tw rhw te rhe */
  Func f[FENT + 1];
} Ctx;

static Ctx ctxs[MAXCTX];
static int threads;

static Ctx *ctx(jint h) { return h >= 1 && h <= MAXCTX && ctxs[h - 1].open ? &ctxs[h - 1] : NULL; }

/* A buffer as Core1d's wrappers pass it: object, byte offset, is_direct; once pinned, p and n (elements),
 * and same: the earlier buffer of this call on the same array, which this one shares a pin with. */
typedef struct { jobject o; jint off; jboolean dir; int size; char *p; jint n, same; } Buf;
#define D(v) {v, v##o, v##d, 8, NULL, 0, -1}
#define I(v) {v, v##o, v##d, 4, NULL, 0, -1}
#define B(v) jobject v, jint v##o, jboolean v##d

static void pin(JNIEnv *e, Buf *b, int k) {
  for (int i = 0; i < k; i++) { /* every JNI look-up before the first critical region */
    jint len = !b[i].o ? 0 : b[i].dir ? (jint)(*e)->GetDirectBufferCapacity(e, b[i].o) : (*e)->GetArrayLength(e, b[i].o);
    b[i].n = b[i].o && len > b[i].off / b[i].size ? len - b[i].off / b[i].size : 0;
    for (int j = 0; j < i && b[i].o && !b[i].dir; j++)
      if (b[i].same < 0 && !b[j].dir && (*e)->IsSameObject(e, b[i].o, b[j].o)) b[i].same = j;
  }
  for (int i = 0; i < k; i++)
    if (b[i].o) {
      char *base = b[i].dir ? (*e)->GetDirectBufferAddress(e, b[i].o)
          : b[i].same >= 0 ? b[b[i].same].p - b[b[i].same].off : (*e)->GetPrimitiveArrayCritical(e, b[i].o, NULL);
      b[i].p = base + b[i].off;
    }
}

static void unpin(JNIEnv *e, Buf *b, int k) {
  for (int i = k - 1; i >= 0; i--)
    if (b[i].o && !b[i].dir && b[i].same < 0) (*e)->ReleasePrimitiveArrayCritical(e, b[i].o, b[i].p - b[i].off, 0);
}

static double get(Buf *b, int i, double def) { return i < b->n ? ((double *)b->p)[i] : def; }
static void put(Buf *b, int i, double v) { if (i < b->n) ((double *)b->p)[i] = v; }
static void puti(Buf *b, int i, int v) { if (i < b->n) ((int *)b->p)[i] = v; }

static double *copy(Buf *b, int n) {
  double *d = calloc(n > 0 ? n : 1, sizeof(double));
  for (int i = 0; i < n; i++) d[i] = get(b, i, 0);
  return d;
}

/* Linear interpolation in the table (xs, ys), constant beyond its ends; *slope is 0 there. */
static double interp(const double *xs, const double *ys, int n, double v, double *slope) {
  *slope = 0;
  if (v <= xs[0]) return ys[0];
  for (int k = 0; k + 1 < n; k++)
    if (v <= xs[k + 1]) {
      *slope = (ys[k + 1] - ys[k]) / (xs[k + 1] - xs[k]);
      return ys[k] + *slope * (v - xs[k]);
    }
  return ys[n - 1];
}

/* Evaluates material function ifunc at v, or its inverse; NOFUN when it is not set. */
static int eval(Ctx *c, int ifunc, double v, int inverse, double *y, double *slope) {
  if (ifunc < FSOR || ifunc > FENT || !c->f[ifunc].set) return NOFUN;
  Func *f = &c->f[ifunc];
  double s;
  if (f->n > 0) {
    *y = inverse ? interp(f->y, f->x, f->n, v, &s) : interp(f->x, f->y, f->n, v, &s);
  } else if (!inverse) {
    *y = f->p[0] + v * (f->p[1] + v * f->p[2]);
    s = f->p[1] + 2 * f->p[2] * v;
  } else if (f->p[2] == 0) {
    *y = (v - f->p[0]) / f->p[1];
  } else { /* the non-negative root of p2 r^2 + p1 r + p0 - v = 0 */
    double q = sqrt(f->p[1] * f->p[1] - 4 * f->p[2] * (f->p[0] - v));
    double r1 = (-f->p[1] - q) / (2 * f->p[2]), r2 = (-f->p[1] + q) / (2 * f->p[2]);
    *y = r1 >= 0 && (r2 < 0 || r1 < r2) ? r1 : r2;
  }
  if (slope) *slope = s;
  return 0;
}

static void setfunc(Ctx *c, int ifunc, int n, double *x, double *y, double p0, double p1, double p2) {
  Func *f = &c->f[ifunc];
  free(f->x);
  free(f->y);
  *f = (Func){1, n, x, y, {p0, p1, p2}};
}

/* Writes function ifunc at v, or its inverse, into out[0]. */
static jint evalto(JNIEnv *e, jint h, int ifunc, double v, int inverse, B(out)) {
  Ctx *c = ctx(h);
  double y;
  if (!c) return -1;
  int r = eval(c, ifunc, v, inverse, &y, NULL);
  Buf b[] = {D(out)};
  pin(e, b, 1);
  if (r == 0) put(b, 0, y);
  unpin(e, b, 1);
  return r;
}

static void keeppar(Ctx *c, const jint *v, int k) {
  memcpy(c->par, v, k * sizeof(jint));
  c->npar = k;
}

static double mean_w(Ctx *c) {
  double s = 0;
  for (int i = 0; i < c->n; i++) s += c->w[i];
  return c->n ? s / c->n : 0;
}

JNIEXPORT void JNICALL Java_ext_Core1d_setNumThreads(JNIEnv *e, jclass k, jint n) { threads = n; }

JNIEXPORT jint JNICALL Java_ext_Core1d_getMaxThreads(JNIEnv *e, jclass k) {
  return threads > 0 ? threads : (jint)sysconf(_SC_NPROCESSORS_ONLN);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_checkbool1(JNIEnv *e, jclass k, jint bdebug, B(i), B(bt), B(bf)) {
  Buf b[] = {I(i), I(bt), I(bf)};
  pin(e, b, 3);
  int r = b[0].n > 0 && ((int *)b[0].p)[0] ? WUFITRUE : WUFIFALSE;
  puti(&b[1], 0, WUFITRUE);
  puti(&b[2], 0, WUFIFALSE);
  unpin(e, b, 3);
  return r;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiCreateContext(JNIEnv *e, jclass k) {
  for (int h = 0; h < MAXCTX; h++)
    if (!ctxs[h].open) {
      memset(&ctxs[h], 0, sizeof(Ctx));
      ctxs[h].open = 1;
      return h + 1;
    }
  return -1;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiDeleteContext(JNIEnv *e, jclass k, jint h) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  free(c->x), free(c->te), free(c->fi), free(c->w), free(c->ks), free(c->urf);
  for (int i = 0; i < MAXSRC; i++) free(c->src[i]);
  for (int i = 0; i <= FENT; i++) free(c->f[i].x), free(c->f[i].y);
  memset(c, 0, sizeof(Ctx));
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetGrid1(JNIEnv *e, jclass k, jint h, jint sorder, B(x), jdouble dhin, B(ks)) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  Buf b[] = {D(x), I(ks)};
  pin(e, b, 2);
  free(c->x), free(c->te), free(c->fi), free(c->w), free(c->ks);
  c->n = b[0].n;
  c->x = copy(&b[0], c->n);
  c->te = calloc(c->n + 1, sizeof(double)), c->fi = calloc(c->n + 1, sizeof(double));
  c->w = calloc(c->n + 1, sizeof(double));
  c->ks = calloc(c->n + 1, sizeof(int));
  for (int i = 0; i < c->n && i < b[1].n; i++) c->ks[i] = ((int *)b[1].p)[i];
  unpin(e, b, 2);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiGetGrid1(JNIEnv *e, jclass k, jint h, jint i_grid, B(x)) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  Buf b[] = {D(x)};
  pin(e, b, 1);
  for (int i = 0; i < c->n; i++) put(b, i, c->x[i]);
  unpin(e, b, 1);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetMaterial(JNIEnv *e, jclass k, jint h, jint ifunc, jdouble p1, jdouble p2, jdouble p3, jint funtyp) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  if (ifunc < FSOR || ifunc > FENT) return NOFUN;
  setfunc(c, ifunc, 0, NULL, NULL, p1, p2, p3);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetMaterialFunction1(JNIEnv *e, jclass k, jint h, jint ifunc, jint mode, jint n, jint order, B(x), B(y)) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  if (ifunc < FSOR || ifunc > FENT) return NOFUN;
  Buf b[] = {D(x), D(y)};
  pin(e, b, 2);
  if (n > b[0].n) n = b[0].n;
  if (n > b[1].n) n = b[1].n;
  if (n > 0) setfunc(c, ifunc, n, copy(&b[0], n), copy(&b[1], n), 0, 0, 0);
  unpin(e, b, 2);
  return n > 0 ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetParameter(JNIEnv *e, jclass k, jint h, jint c1, jint c2, jint iprop, jint p1, jint p2, jint p3, jint v1, jint v2, jint iuw, jint iuf, jint irains) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  jint v[] = {c1, c2, iprop, p1, p2, p3, v1, v2, iuw, iuf, irains};
  keeppar(c, v, 11);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetParameter1(JNIEnv *e, jclass k, jint h, jint c1, jint c2, jint c3, jint iprop, jint p1, jint p2, jint p3, jint v1, jint v2, jint iuw, jint iuf, jint irains) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  jint v[] = {c1, c2, c3, iprop, p1, p2, p3, v1, v2, iuw, iuf, irains};
  keeppar(c, v, 12);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetParameterExt1(JNIEnv *e, jclass k, jint h, jint c1, jint c2, jint c3, jint iprop, jint p1, jint p2, jint p3, jint v1, jint v2, jint iuw, jint iuf, jint irains, jint iurf, B(urf), jdouble timefi_0, jint iasehy, jint kenngr, jint ikriti, jint ihygro, jint iexflag, jdouble kexma, jint kexcor, jint iscorr, jint istype) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  jint v[] = {c1, c2, c3, iprop, p1, p2, p3, v1, v2, iuw, iuf, irains, iurf, iasehy, kenngr, ikriti, ihygro, iexflag, kexcor, iscorr, istype};
  keeppar(c, v, 21);
  c->dpar[0] = timefi_0, c->dpar[1] = kexma;
  Buf b[] = {D(urf)};
  pin(e, b, 1);
  free(c->urf);
  c->nurf = b[0].n;
  c->urf = copy(b, b[0].n);
  unpin(e, b, 1);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetSurfaceCondition(JNIEnv *e, jclass k, jint h, jdouble alfaw, jdouble betaw, jdouble ewall_or_suction, jdouble alfae, jdouble betae, jdouble tee, jdouble pe, jint itemp, jdouble kenngrog, jdouble kenngref, jdouble dholz, jdouble kaag, jdouble lrain, jdouble wrain, jint count) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  c->surf[0] = alfaw, c->surf[1] = betaw, c->surf[2] = alfae, c->surf[3] = betae;
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiGetSurfaceCoeff1(JNIEnv *e, jclass k, jint h, B(aw), B(bw), B(ae), B(be)) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  Buf b[] = {D(aw), D(bw), D(ae), D(be)};
  pin(e, b, 4);
  for (int i = 0; i < 4; i++) put(&b[i], 0, c->surf[i]);
  unpin(e, b, 4);
  return 0;
}

/* Keeps the values of source s in place of those it had. */
static jint keepsrc(JNIEnv *e, jint h, jint s, B(v)) {
  Ctx *c = ctx(h);
  if (!c || s < 0 || s >= MAXSRC) return -1;
  Buf b[] = {D(v)};
  pin(e, b, 1);
  free(c->src[s]);
  c->nsrc[s] = b[0].n;
  c->src[s] = copy(b, b[0].n);
  unpin(e, b, 1);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSetSource1(JNIEnv *e, jclass k, jint h, jint sourcetype, jint isource, jint iriedw, jint iriedf, jdouble beacon, jdouble beta, B(v)) {
  return keepsrc(e, h, isource, v, vo, vd);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiUpdateSource1(JNIEnv *e, jclass k, jint h, jint icont, B(v)) {
  return keepsrc(e, h, icont, v, vo, vd);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiGetSourceQuantity1(JNIEnv *e, jclass k, jint h, jint i, jint ik, B(te), B(fi), B(hs), B(ms)) {
  Ctx *c = ctx(h);
  if (!c || i < 0 || i >= c->n || ik < 0 || ik >= MAXSRC) return -1;
  Buf b[] = {D(te), D(fi), D(hs), D(ms)};
  pin(e, b, 4);
  put(&b[0], 0, c->te[i]);
  put(&b[1], 0, c->fi[i]);
  put(&b[2], 0, c->nsrc[ik] > 0 ? c->src[ik][0] : 0);
  put(&b[3], 0, c->nsrc[ik] > 1 ? c->src[ik][1] : 0);
  unpin(e, b, 4);
  return 0;
}

static jint bound(jint h, double tw, double rhw, double te, double rhe) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  c->clim[0] = tw, c->clim[1] = rhw, c->clim[2] = te, c->clim[3] = rhe;
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiTransBound(JNIEnv *e, jclass k, jint h, jdouble tw, jdouble rhw, jdouble te, jdouble rhe, jdouble ti, jdouble rhi, jdouble phasew, jdouble phaseh, jdouble rwisse, jdouble rwigeh, jdouble epssem, jdouble rhsem, jdouble rwiuns, jdouble epsuns, jdouble rhuns) {
  return bound(h, tw, rhw, te, rhe);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiTransBoundExt(JNIEnv *e, jclass k, jint h, jdouble tw, jdouble rhw, jdouble te, jdouble rhe, jdouble ti, jdouble rhi, jdouble phasew, jdouble phaseh, jdouble rwisse, jdouble rwigeh, jdouble epssem, jdouble rhsem, jdouble rwiuns, jdouble epsuns, jdouble rhuns, jdouble usbild, jdouble utbild) {
  return bound(h, tw, rhw, te, rhe);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiStep1(JNIEnv *e, jclass k, jint h, jdouble t, jint iexit, B(te), B(fi), B(w), B(it), B(resfi), B(reste), B(flag), jobject callback) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  Buf b[] = {D(te), D(fi), D(w), I(it), D(resfi), D(reste), I(flag)};
  pin(e, b, 7);
  double span = c->n > 1 ? c->x[c->n - 1] - c->x[0] : 0, dte = 0, dfi = 0;
  for (int i = 0; i < c->n; i++) {
    double s = span != 0 ? (c->x[i] - c->x[0]) / span : 0;
    c->te[i] = c->clim[0] + s * (c->clim[2] - c->clim[0]);
    c->fi[i] = c->clim[1] + s * (c->clim[3] - c->clim[1]);
    if (eval(c, FSOR, c->fi[i], 0, &c->w[i], NULL) != 0) c->w[i] = 0;
    dte = fmax(dte, fabs(c->te[i] - get(&b[0], i, 0)));
    dfi = fmax(dfi, fabs(c->fi[i] - get(&b[1], i, 0)));
    put(&b[0], i, c->te[i]), put(&b[1], i, c->fi[i]), put(&b[2], i, c->w[i]);
  }
  puti(&b[3], 0, 1);
  put(&b[4], 0, dfi);
  put(&b[5], 0, dte);
  puti(&b[6], 0, WUFITRUE);
  unpin(e, b, 7);
  c->steps++;
  if (callback) {
    jint result[] = {1, WUFITRUE};
    jintArray a = (*e)->NewIntArray(e, 2);
    (*e)->SetIntArrayRegion(e, a, 0, 2, result);
    jmethodID m = (*e)->GetMethodID(e, (*e)->GetObjectClass(e, callback), "doOnProgress", "(I[I)V");
    (*e)->CallVoidMethod(e, callback, m, c->steps, a);
  }
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiGetFlux1(JNIEnv *e, jclass k, jint h, jint i1, B(te), B(fi), B(flute), B(fluh), B(fludif), B(flukap)) {
  Ctx *c = ctx(h);
  if (!c || i1 < 0 || i1 >= c->n) return -1;
  Buf b[] = {D(te), D(fi), D(flute), D(fluh), D(fludif), D(flukap)};
  pin(e, b, 6);
  int last = i1 == c->n - 1;
  double dx = last ? 1 : c->x[i1 + 1] - c->x[i1];
  double ft = last ? 0 : -(c->te[i1 + 1] - c->te[i1]) / dx;
  put(&b[0], 0, c->te[i1]);
  put(&b[1], 0, c->fi[i1]);
  put(&b[2], 0, ft);
  put(&b[3], 0, ft);
  put(&b[4], 0, last ? 0 : -(c->fi[i1 + 1] - c->fi[i1]) / dx);
  put(&b[5], 0, last ? 0 : -(c->w[i1 + 1] - c->w[i1]) / dx);
  unpin(e, b, 6);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiGetIntermediate1(JNIEnv *e, jclass k, jint h, jint i1, B(te), B(fi), B(w), B(ps), B(dewte), jint i, B(wcm), B(twca2), B(twca)) {
  Ctx *c = ctx(h);
  if (!c || i1 < 0 || i1 >= c->n) return -1;
  Buf b[] = {D(te), D(fi), D(w), D(ps), D(dewte), D(wcm), D(twca2), D(twca)};
  pin(e, b, 8);
  double t = c->te[i1], g = log(c->fi[i1]) + 17.62 * t / (243.12 + t), wm = mean_w(c);
  put(&b[0], 0, t);
  put(&b[1], 0, c->fi[i1]);
  put(&b[2], 0, c->w[i1]);
  put(&b[3], 0, 611.2 * exp(17.62 * t / (243.12 + t)));
  put(&b[4], 0, 243.12 * g / (17.62 - g));
  for (int j = 5; j < 8; j++) put(&b[j], 0, wm);
  unpin(e, b, 8);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiGetTransport1(JNIEnv *e, jclass k, jint h, jint fent, B(ft), B(fd), B(fk)) {
  Ctx *c = ctx(h);
  if (!c) return -1;
  Buf b[] = {D(ft), D(fd), D(fk)};
  pin(e, b, 3);
  for (int i = 0; i < c->n; i++) {
    double y[3];
    if (eval(c, FLAW, c->fi[i], 0, &y[0], NULL) != 0) y[0] = 0;
    if (eval(c, FMU, c->fi[i], 0, &y[1], NULL) != 0) y[1] = 0;
    if (eval(c, FFKS, c->w[i], 0, &y[2], NULL) != 0) y[2] = 0;
    for (int j = 0; j < 3; j++) put(&b[j], i, y[j]);
  }
  unpin(e, b, 3);
  return 0;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSoriso1(JNIEnv *e, jclass k, jint h, jint i1, jdouble utbild, B(w), B(dwdfi)) {
  Ctx *c = ctx(h);
  double y, s;
  if (!c) return -1;
  int r = eval(c, FSOR, utbild, 0, &y, &s);
  Buf b[] = {D(w), D(dwdfi)};
  pin(e, b, 2);
  if (r == 0) put(&b[0], 0, y), put(&b[1], 0, s);
  unpin(e, b, 2);
  return r;
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiSorinv1(JNIEnv *e, jclass k, jint h, jint i, jdouble u1, B(fi)) {
  return evalto(e, h, FSOR, u1, 1, fi, fio, fid);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiCaldw1(JNIEnv *e, jclass k, jint h, jint ifunc, jdouble u1, B(dw), jint kk) {
  return evalto(e, h, ifunc, u1, 0, dw, dwo, dwd);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiCallam1(JNIEnv *e, jclass k, jint h, jint ifunc, jdouble fi, jdouble betan, B(lam)) {
  return evalto(e, h, ifunc, fi, 0, lam, lamo, lamd);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiCalmu1(JNIEnv *e, jclass k, jint h, jint ifunc, jdouble dampefi, B(mu)) {
  return evalto(e, h, ifunc, dampefi, 0, mu, muo, mud);
}

JNIEXPORT jint JNICALL Java_ext_Core1d_wufiCalent1(JNIEnv *e, jclass k, jint h, jint ifunc, jdouble ta, B(hh)) {
  return evalto(e, h, ifunc, ta, 0, hh, hho, hhd);
}
