/*
 * Drives MainActivity through the stub Flutter engine, with the tests sending method calls on the
 * flutter.native/helper channel as the Dart side would. Each test checks the reply and, through
 * Robolectric shadows, the intent the activity started. Terminal messages are read from the
 * started intent's Data extra and decrypted with the key derived from the terminal's private test
 * resource and the app's public asset. Other apps are made present by install, and their answers
 * come back through receiveResult or a new intent.
 */
package com.example.nubox3

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import crypto.JweHelper
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Robolectric plays Android, the test the Dart side (through the Flutter stand-in) and the other apps.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val helper = JweHelper()
    /**
     * setup runs create, start and resume, so the stub's onCreate has made the engine and run
     * configureFlutterEngine before any call is sent.
     */
    private val launched = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = launched.get()

    /**
     * Returns the MethodResult itself, holding whatever the handler answered before returning, or
     * implemented false for an unknown method.
     */
    private fun call(method: String, arguments: Map<String, Any> = mapOf(), to: MainActivity = activity) =
        to.flutterEngine.dartExecutor.binaryMessenger.send("flutter.native/helper", method, arguments)

    /**
     * Gives the package an activity with a MAIN and LAUNCHER filter, and before this call the
     * tests expect the activity to start nothing for that package.
     */
    private fun install(packageName: String) {
        val component = ComponentName(packageName, "$packageName.Launcher")
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * ECDH is symmetric, so the terminal's private key with the app's public key gives the same
     * secret the app gets from its own private key and the terminal's public key, under the same
     * version 1.0.
     */
    private fun terminalKey() = helper.deriveSecretKey(
        helper.readPrivateKey(javaClass.getResourceAsStream("/yippiepos_private_key.key")!!),
        helper.readPublicKey(activity.assets.open("public.key")), "1.0")

    @Test
    fun openAndroidSettingStartsTheSettingsScreen() {
        assertEquals("success", call("openAndroidSetting").reply)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_SETTINGS, started.intent.action)
        assertEquals(0, started.requestCode)
    }

    @Test
    fun openDownloadDirectoryStartsTheFileExplorerWhereInstalled() {
        assertEquals("success", call("openDownloadDirectory").reply)
        // With no file explorer present, the call still answers success but starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)

        install("com.estrongs.android.pop")
        assertEquals("success", call("openDownloadDirectory").reply)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.estrongs.android.pop", started.component!!.packageName)
        assertEquals(Uri.parse("/storage/emulated/0/Download"), started.data)
        assertEquals("resource/folder", started.type)
    }

    /**
     * Consumes the started activity, checks its action and request code, and returns the decrypted
     * payload as JSON.
     */
    private fun sendToTerminal(method: String, arguments: Map<String, Any>, action: String, request: Int): JSONObject {
        call(method, arguments)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        assertEquals(request, started.requestCode)
        val jwe = started.intent.getStringExtra("Data")
        // Every caller passes txnID T7, so the key id must come from that argument.
        assertEquals("T7", JWEObject.parse(jwe).header.keyID)
        return JSONObject(helper.decrypt(terminalKey(), jwe))
    }

    @Test
    fun saleSendsTheStxMessageToTheTerminal() {
        // The number 458 must read back as the text 458, and the quote inside the password must
        // survive the JSON round trip unchanged.
        val message = sendToTerminal("receiveMessageSale", mapOf("pymType" to "02", "txnID" to "T7",
            "txnDateTime" to "20261216120000", "email" to "a@b.my", "password" to "p\"w", "amt" to "12.50",
            "crcytxn" to 458), "com.finexuscards.yippiepos.uat.SALES", 0)
        assertEquals("STX 02 T7 20261216120000 a@b.my p\"w 12.50 458", listOf("TxnTyp", "PmtType", "TxnID",
            "LocalTxnDTTime", "Email", "Pwd", "AmtTxn", "CrcyTxn").joinToString(" ") { message.getString(it) })
    }

    @Test
    fun refundSendsTheVodMessageToTheTerminal() {
        val message = sendToTerminal("receiveMessageRefund", mapOf("txnID" to "T7", "txnDateTime" to "20261216",
            "email" to "a@b.my", "password" to "pw", "amt" to "12.50", "STAN" to "000123", "AuthIdResp" to "A1",
            "RRN" to "R1"), "com.finexuscards.yippiepos.uat.VOID", 1)
        // MRN comes back empty, which is why the joined string ends in a space after R1.
        assertEquals("VOD T7 20261216 a@b.my pw 12.50 000123 A1 R1 ", listOf("TxnTyp", "TxnID", "LocalTxnDTTime",
            "Email", "Pwd", "AmtTxn", "STAN", "AuthIdResp", "RRN", "MRN").joinToString(" ") { message.getString(it) })
    }

    @Test
    fun theTerminalsAnswerIsDecryptedAndAnsweredOnce() {
        // Only two arguments are sent, so this shows a sale is still sent when the other fields
        // are absent.
        call("receiveMessageSale", mapOf("txnID" to "T7", "crcytxn" to 458))
        val request = shadowOf(activity).nextStartedActivityForResult
        val terminalJwk = ECKey.Builder(Curve.P_256, helper.readPublicKey(activity.assets.open("yippiepos_public_key.key")))
            .build().toPublicJWK()
        // One direct key serves both directions, so the answer is sealed with the same derived key
        // the request used.
        val answer = helper.encrypt("T7", terminalJwk, terminalKey(), EncryptionMethod.A256GCM, """{"RespCode":"00"}""")
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("Data", answer))
        assertEquals(mapOf("decryptedMessage" to """{"RespCode":"00"}"""), call("getFinexusResponse").reply)
        // The second read gets an empty map, so a terminal answer is handed over only once.
        assertEquals(mapOf<String, String>(), call("getFinexusResponse").reply)
    }

    @Test
    fun goToGkashPaymentStartsTheTerminalApp() {
        assertEquals("success", call("goToGkashPayment").reply)
        // The call answers success even when the payment app is absent, but then starts nothing.
        assertNull(shadowOf(activity).nextStartedActivity)
        install("com.gkash.business.gkashunifiedterminal.prod")
        assertEquals("success", call("goToGkashPayment",
            mapOf("amount" to "9.90", "auth" to "token", "terminalId" to "TID1", "reference" to "ref1")).reply)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.gkash.business.gkashunifiedterminal.view.thirdparty.ThirdPartyActivity",
            started.component!!.className)
        assertEquals(Intent.ACTION_SEND, started.action)
        assertEquals("text/plain", started.type)
        val extras = started.extras!!
        // Each extra is read in list order, so amount gives 9.90 first and reference gives ref1
        // last.
        assertEquals("9.90 NuBox3 token TID1 com.example.nubox3.MainActivity com.example.nubox3 ref1",
            listOf("amount", "DeviceName", "mainToken", "TerminalID", "ClassName", "PackageName", "reference")
                .joinToString(" ") { extras.getString(it)!! })
        // paymentMethod is checked as an int, unlike the other extras, which are strings.
        assertEquals(1, extras.getInt("paymentMethod"))
    }

    @Test
    fun thePaymentResultIsAnsweredOnceFromANewIntentOrAFreshLaunch() {
        // Each key maps to itself plus -value, so MID maps to MID-value.
        val result = listOf("MID", "TID", "Status", "AuthIDResponse", "TransferAmount", "TransferCurrency",
            "TransferDate", "PORemID", "TraceNo", "ResponseOrderNumber", "ApplicationId", "Message", "CartID")
            .associateWith { "$it-value" }
        val intent = Intent(activity, MainActivity::class.java)
        result.forEach { (key, value) -> intent.putExtra(key, value) }

        // newIntent delivers the extras to the already running activity.
        launched.newIntent(intent)
        assertEquals(result, call("getGkashPaymentData").reply)
        // Reading again gives an empty map, so the result is answered only once.
        assertEquals(mapOf<String, String>(), call("getGkashPaymentData").reply)

        // A fresh activity launched with the same intent must find the result on its own start.
        val fresh = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals(result, call("getGkashPaymentData", to = fresh).reply)
    }

    @Test
    fun anyOtherMethodIsNotImplemented() {
        // An unknown method name ends in notImplemented rather than an error reply.
        assertFalse(call("deleteEverything").implemented)
    }
}
