/*
 * Checks that a load is skipped when the predicate rejects the running system. When the predicate
 * accepts it, or when no predicate is given, loading a missing library throws
 * UnsatisfiedLinkError.
 */
package de.wufi.library;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class LoadLibraryTest {

  @Test
  void loadsOnlyWhenTheRunningSystemIsAccepted() {
    assertDoesNotThrow(() -> LoadLibrary.load("no_such_library_anywhere", v -> false));
    assertThrows(UnsatisfiedLinkError.class,
        () -> LoadLibrary.load("no_such_library_anywhere", v -> v == OperatingSystem.current()));
    assertThrows(UnsatisfiedLinkError.class, () -> LoadLibrary.load("no_such_library_anywhere"));
  }
}
