// Stand-in for the JOSE library's EC curves (p is P-256), handing on to nimbus-jose-jwt's Curve.
package h6;

import com.nimbusds.jose.jwk.Curve;

public class a_2 {
    public static final a_2 p = new a_2(Curve.P_256);

    final Curve curve;

    a_2(Curve curve) {
        this.curve = curve;
    }
}
