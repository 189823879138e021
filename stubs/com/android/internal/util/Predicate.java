// Stand-in for com.android.internal.util.Predicate, gone from the SDK 35 framework; Fresco 0.9.0 implements it.
package com.android.internal.util;

public interface Predicate<T> {
	boolean apply(T t);
}
