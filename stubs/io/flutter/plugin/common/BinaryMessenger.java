// Stand-in for the Flutter engine's binary messenger: keeps the handler of each channel name and lets the
// Dart side (here a test) send a method call on a channel and read what the handler answered.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();

    void setHandler(String channel, MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    public MethodResult send(String channel, String method, Map<String, ?> arguments) {
        MethodResult result = new MethodResult();
        // A channel with no handler throws here, whereas Flutter gives such a message an empty
        // reply.
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), result);
        return result;
    }
}
