// Stand-in for the Flutter activity base (no real engine, no Dart): when Android creates it, it makes its
// engine and hands it to A, where the app sets its channels; the Dart side reaches them through getEngine().
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;
import io.flutter.embedding.engine.a_2;

public class d_2 extends Activity {
    private a_2 engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new a_2();
        A(engine);
    }

    public void A(a_2 flutterEngine) {
    }

    public a_2 getEngine() {
        return engine;
    }
}
