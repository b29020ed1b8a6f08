// Stand-in for the Flutter activity base (no real engine, no Dart): when Android creates it, it makes its engine
// and hands it to configureFlutterEngine, where the app sets its channels; the Dart side reaches them through
// getFlutterEngine().
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new FlutterEngine();
        configureFlutterEngine(engine);
    }

    /**
     * Empty here, whereas Flutter's own default registers the generated plugins.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return engine;
    }
}
