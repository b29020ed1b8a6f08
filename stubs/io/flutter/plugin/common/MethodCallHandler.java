// Stand-in for the Flutter engine's method call handler.
package io.flutter.plugin.common;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
