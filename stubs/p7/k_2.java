// Stand-in for the Flutter engine's method channel: e() sets the channel's handler on the messenger.
package p7;

public class k_2 {
    private final BinaryMessenger messenger;
    private final String name;

    public k_2(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void e(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }
}
