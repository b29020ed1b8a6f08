// Stand-in for the Flutter engine's Dart executor: k() is its binary messenger.
package io.flutter.embedding.engine;

import p7.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger messenger = new BinaryMessenger();

    public BinaryMessenger k() {
        return messenger;
    }
}
