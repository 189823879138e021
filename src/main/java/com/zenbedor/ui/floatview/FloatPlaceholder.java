/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenbedor.ui.floatview;

class FloatPlaceholder {
}
