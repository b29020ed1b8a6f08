// Stand-in for the JOSE library's EC JWK and its builder, handing on to nimbus-jose-jwt's ECKey.
package h6;

import com.nimbusds.jose.jwk.ECKey;
import java.security.interfaces.ECPublicKey;

public class b_2 {
    public final ECKey key;

    b_2(ECKey key) {
        this.key = key;
    }

    /** The public JWK. */
    public b_2 i() {
        return new b_2(key.toPublicJWK());
    }

    public static class a_2 {
        private final ECKey.Builder builder;

        public a_2(h6.a_2 curve, ECPublicKey publicKey) {
            builder = new ECKey.Builder(curve.curve, publicKey);
        }

        /** Sets the key id. */
        public a_2 b(String keyId) {
            builder.keyID(keyId);
            return this;
        }

        public b_2 a() {
            return new b_2(builder.build());
        }
    }
}
