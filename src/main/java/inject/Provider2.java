/*
 * Supplies a value of type T each time get() is called.
 */
package inject;

public abstract interface Provider2<T> {
   public abstract T get();
}
