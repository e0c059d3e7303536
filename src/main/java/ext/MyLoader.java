/*
 * Subclasses JogAmp's JNILibLoaderBase so that code in this package can reach its protected
 * native-library loading routine through an instance.
 */
package ext;

import com.jogamp.common.jvm.JNILibLoaderBase;

class MyLoader extends JNILibLoaderBase {
    public MyLoader(){
    }
    // Exposes the protected loadLibrary of JNILibLoaderBase
    public boolean loadLib(String libName, boolean preload,
                           ClassLoader loader)
    {
        return loadLibrary(libName, preload, loader);
    }
}
