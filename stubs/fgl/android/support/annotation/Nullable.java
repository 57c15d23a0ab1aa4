// Stand-in for the Android support library's @Nullable, as the maker's repackaged copy names it.
package fgl.android.support.annotation;

public @interface Nullable {
}
