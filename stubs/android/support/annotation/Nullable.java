// Stand-in for android.support.annotation.Nullable (support-annotations), which support-v4 19.1.0 lacks.
package android.support.annotation;

public @interface Nullable {
}
