/*
 * Adds a name to the flag handed to FlaggedBase and returns that name unchanged.
 */
package app.codec;

import base.FlaggedBase;

public class LabeledBase extends FlaggedBase {
    private final String name;

    /**
     * Protected, so only subclasses or this package can construct it.
     */
    protected LabeledBase(boolean flag, String name) {
        super(flag);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
