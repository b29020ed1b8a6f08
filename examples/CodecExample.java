/*
 * Builds one BytesFlagTrue and one BytesFlagFalse from the same three bytes under different names,
 * then prints, for each, its data as a bracketed list, its name and its flag.
 */
import app.codec.BytesFlagFalse;
import app.codec.BytesFlagTrue;
import java.util.Arrays;

/** Wraps some bytes in both containers and prints their data, name and flag. */
public class CodecExample {
    public static void main(String[] args) {
        byte[] bytes = {1, 2, 3};
        BytesFlagTrue yes = new BytesFlagTrue(bytes, "first");
        BytesFlagFalse no = new BytesFlagFalse(bytes, "second");
        // Arrays.toString prints the contents, [1, 2, 3] here, where printing the array itself
        // would show only its type and hash.
        System.out.println(Arrays.toString(yes.getData()) + " " + yes.getName() + " " + yes.getFlag());
        System.out.println(Arrays.toString(no.getData()) + " " + no.getName() + " " + no.getFlag());
    }
}
