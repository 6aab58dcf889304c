/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.mivonia.am.pub.main.service;

class UnusedPlaceholder {
}
