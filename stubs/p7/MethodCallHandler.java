// Stand-in for the Flutter engine's method call handler.
package p7;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
