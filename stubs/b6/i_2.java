// Stand-in for the JOSE library's content encryption methods (v is A256GCM), handing on to nimbus-jose-jwt.
package b6;

import com.nimbusds.jose.EncryptionMethod;

public class i_2 {
    public static final i_2 v = new i_2(EncryptionMethod.A256GCM);

    public final EncryptionMethod method;

    i_2(EncryptionMethod method) {
        this.method = method;
    }
}
