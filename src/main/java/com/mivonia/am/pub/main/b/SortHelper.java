/*
 * Declares an empty public class with no fields or methods.
 */
package com.mivonia.am.pub.main.b;

public class SortHelper {}
