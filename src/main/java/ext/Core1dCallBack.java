package ext;

/**
 * Single-method callback; each call passes implementers one int and one int array.
 */
public interface Core1dCallBack {
    void doOnProgress(int vnumber, int[] result);
}
