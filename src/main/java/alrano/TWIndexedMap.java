/*
 * Declares an empty interface with no methods or constants to implement.
 */
package alrano;

public interface TWIndexedMap {
}
