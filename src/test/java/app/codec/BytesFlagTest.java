/*
 * Checks that both containers copy the bytes on the way in and on the way out: writing to the
 * source array or to a returned array leaves each one's data at 1, 2, 3. Names and flags come back
 * as given.
 */
package app.codec;

import static org.junit.Assert.*;

import org.junit.Test;

public class BytesFlagTest {
    @Test
    public void keepsAPrivateCopyOfTheBytesWithNameAndFlag() {
        byte[] bytes = {1, 2, 3};
        BytesFlagTrue yes = new BytesFlagTrue(bytes, "yes");
        BytesFlagFalse no = new BytesFlagFalse(bytes, "no");
        // This runs after construction, so it tests the copy taken in the constructor, and the
        // next two lines test the copy handed out.
        bytes[0] = 9;
        yes.getData()[1] = 9;
        no.getData()[1] = 9;
        assertArrayEquals(new byte[] {1, 2, 3}, yes.getData());
        assertArrayEquals(new byte[] {1, 2, 3}, no.getData());
        assertEquals("yes", yes.getName());
        assertEquals("no", no.getName());
        assertTrue(yes.getFlag());
        assertFalse(no.getFlag());
    }
}
