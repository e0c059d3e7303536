package de.wufi.library;

import java.util.function.Predicate;

/** Loads native libraries by their plain name, found through {@code java.library.path}. */
public final class LoadLibrary {

  private LoadLibrary() {
  }

  /**
   * Throws UnsatisfiedLinkError when no matching library is found on the path.
   */
  public static void load(String name) {
    System.loadLibrary(name);
  }

  /** Loads the library only when {@code when} accepts the running operating system. */
  public static void load(String name, Predicate<OperatingSystem> when) {
    // A rejected system loads nothing and raises no error.
    if (when.test(OperatingSystem.current())) {
      load(name);
    }
  }
}
