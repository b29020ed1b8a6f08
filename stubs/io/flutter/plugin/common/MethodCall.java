// Stand-in for the Flutter engine's method call: method is the method name, argument(key) the argument under that key.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String method;
    private final Map<String, ?> arguments;

    MethodCall(String method, Map<String, ?> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Null arguments throw here, whereas Flutter's version returns null.
        return (T) arguments.get(key);
    }
}
