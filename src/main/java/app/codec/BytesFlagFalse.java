package app.codec;

import util.ByteArrays;

/**
 * Same as BytesFlagTrue except that the base flag is always false.
 */
public class BytesFlagFalse extends LabeledBase {
    private final byte[] data;

    public BytesFlagFalse(byte[] bytes, String name) {
        super(false, name);
        // keep a private copy so callers cannot change the stored bytes
        this.data = ByteArrays.copy(bytes);
    }

    public byte[] getData() {
        return ByteArrays.copy(this.data);
    }
}
