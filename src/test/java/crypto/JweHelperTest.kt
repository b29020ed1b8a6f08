/*
 * Checks that decryption fails with a key derived under another version and after one character of
 * the ciphertext is changed. The keys are read from relative paths under src/main/assets, so the
 * test must run from the module folder.
 */
package crypto

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import java.io.FileInputStream
import org.junit.Assert.assertThrows
import org.junit.Test

class JweHelperTest {
    private val helper = JweHelper()

    @Test
    fun anotherKeyOrAnAlteredMessageFails() {
        val appPublic = helper.readPublicKey(FileInputStream("src/main/assets/public.key"))
        val appPrivate = helper.readPrivateKey(FileInputStream("src/main/assets/private.key"))
        val terminalPublic = helper.readPublicKey(FileInputStream("src/main/assets/yippiepos_public_key.key"))
        val key = helper.deriveSecretKey(appPrivate, terminalPublic, "1.0")
        val jwk = ECKey.Builder(Curve.P_256, appPublic).keyID("T1").build().toPublicJWK()
        val jwe = helper.encrypt("T1", jwk, key, EncryptionMethod.A256GCM, "hello")
        val otherVersion = helper.deriveSecretKey(appPrivate, terminalPublic, "2.0")
        assertThrows(Exception::class.java) { helper.decrypt(otherVersion, jwe) }
        val parts = jwe.split(".").toMutableList()
        // Part 3 is the ciphertext, and its first character is swapped between A and B, which
        // changes the decoded first byte so the authentication tag no longer matches.
        parts[3] = (if (parts[3][0] == 'A') "B" else "A") + parts[3].substring(1)
        assertThrows(Exception::class.java) { helper.decrypt(key, parts.joinToString(".")) }
    }
}
