/*
 * Declares no members, and being final it cannot be subclassed.
 */
package com.mivonia.library;

public final class LibraryAnim {
}
