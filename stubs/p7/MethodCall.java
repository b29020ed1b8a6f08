// Stand-in for the Flutter engine's method call: a is the method name, a(key) the argument under that key.
package p7;

import java.util.Map;

public class MethodCall {
    public final String a;
    private final Map<String, ?> arguments;

    MethodCall(String a, Map<String, ?> arguments) {
        this.a = a;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        return (T) arguments.get(key);
    }
}
