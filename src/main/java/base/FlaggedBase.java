/*
 * Holds one boolean that only a subclass can set, once, through the protected constructor.
 */
package base;

public class FlaggedBase {
    private final boolean flag;

    protected FlaggedBase(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
