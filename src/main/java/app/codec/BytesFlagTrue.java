package app.codec;

import util.ByteArrays;

/**
 * Differs from BytesFlagFalse only in always passing true as the base flag.
 */
public class BytesFlagTrue extends LabeledBase {
    private final byte[] data;

    public BytesFlagTrue(byte[] bytes, String name) {
        super(true, name);
        // keep a private copy so callers cannot change the stored bytes
        this.data = ByteArrays.copy(bytes);
    }

    public byte[] getData() {
        return ByteArrays.copy(this.data);
    }
}
