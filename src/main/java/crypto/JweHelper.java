/*
 * Loads EC keys from PEM streams, turns an ECDH agreement into an AES key and seals or opens
 * compact JWE strings with that key used directly. A caller reads its own private key and the
 * peer's public key, passes both with a version string to deriveSecretKey, and hands the result to
 * encrypt and decrypt. Both sides must pass the same version, or they get different keys. The
 * class keeps no state, so one instance can serve any number of calls.
 */
package crypto;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.jwk.ECKey;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** Reads the EC keys, derives the key shared with the terminal and wraps messages to and from it as JWE. */
public class JweHelper {

    /** A PKCS#8 "PRIVATE KEY" PEM file. */
    public ECPrivateKey readPrivateKey(InputStream in) throws IOException, GeneralSecurityException {
        return (ECPrivateKey) KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(pem(in)));
    }

    /** An X.509 "PUBLIC KEY" PEM file. */
    public ECPublicKey readPublicKey(InputStream in) throws IOException, GeneralSecurityException {
        return (ECPublicKey) KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(pem(in)));
    }

    private static byte[] pem(InputStream in) throws IOException {
        // Try-with-resources closes the caller's stream even when reading fails, so a stream
        // cannot be reused after either read method.
        try (in) {
            String text = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            // The regex strips the BEGIN and END armour lines, and the MIME decoder then skips the
            // line breaks that the plain Base64 decoder would reject.
            return Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]*-----", ""));
        }
    }

    /** The 256-bit AES key of SHA-256 over the ECDH secret of the two keys and the version. */
    public SecretKey deriveSecretKey(ECPrivateKey privateKey, ECPublicKey publicKey, String version)
            throws GeneralSecurityException {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(privateKey);
        // The true flag marks this as the last phase, and two-party ECDH needs only one phase.
        agreement.doPhase(publicKey, true);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(agreement.generateSecret());
        // The secret is hashed first and the version bytes after it, so the key is SHA-256(secret
        // followed by version). For example, versions 1.0 and 2.0 give unrelated keys from the
        // same key pair.
        return new SecretKeySpec(digest.digest(version.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    /** The message as a compact JWE whose header carries the method, the key id and the sender's public JWK. */
    public String encrypt(String keyId, ECKey publicJwk, SecretKey secretKey, EncryptionMethod method, String message)
            throws Exception {
        // DIR wraps no key, so the header's public JWK does not feed into this encryption and only
        // tells the receiver which sender key to pair with its own.
        JWEHeader header = new JWEHeader.Builder(JWEAlgorithm.DIR, method)
                .keyID(keyId).ephemeralPublicKey(publicJwk).build();
        JWEObject jwe = new JWEObject(header, new Payload(message));
        // DirectEncrypter uses the 256-bit key itself as the content key, so the method must take
        // 256-bit keys, such as A256GCM. A method needing another key length makes this call
        // throw.
        jwe.encrypt(new DirectEncrypter(secretKey));
        return jwe.serialize();
    }

    /** The message of a compact JWE; fails for another key or an altered JWE. */
    public String decrypt(SecretKey secretKey, String jwe) throws Exception {
        JWEObject object = JWEObject.parse(jwe);
        // A wrong key or a changed part fails the authentication check, so this throws before any
        // payload exists.
        object.decrypt(new DirectDecrypter(secretKey));
        return object.getPayload().toString();
    }
}
