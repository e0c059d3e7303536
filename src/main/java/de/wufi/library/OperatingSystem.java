package de.wufi.library;

import java.util.Locale;

public enum OperatingSystem {
  WINDOWS, MAC, LINUX, OTHER;

  /** The system this JVM runs on, told by the {@code os.name} property. */
  public static OperatingSystem current() {
    // Locale.ROOT keeps the lowercasing independent of the default locale. A missing property
    // becomes "" and so OTHER.
    String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    if (name.startsWith("windows")) {
      return WINDOWS;
    }
    if (name.startsWith("mac")) {
      return MAC;
    }
    return name.startsWith("linux") ? LINUX : OTHER;
  }
}
