// Stand-in for the Flutter engine's method channel: setMethodCallHandler() sets the channel's handler on the messenger.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }
}
