// Stand-in for the Flutter engine: j() is its Dart executor.
package io.flutter.embedding.engine;

public class a_2 {
    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor j() {
        return dartExecutor;
    }
}
