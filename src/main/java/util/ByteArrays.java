/*
 * Gives a shallow copy of a byte array; a null array throws.
 */
package util;

public class ByteArrays {
    /** Returns a new array holding the same bytes. */
    public static byte[] copy(byte[] bytes) {
        return bytes.clone();
    }
}
