// Stand-in for the Flutter engine's method result: keeps what was answered at the moment it was answered,
// as the real engine encodes it then, so the Dart side can read it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class MethodResult {
    public Object reply;
    public boolean implemented = true;

    public void success(Object reply) {
        this.reply = reply instanceof Map ? new HashMap<>((Map<?, ?>) reply) : reply;
    }

    public void notImplemented() {
        implemented = false;
    }
}
