/*
 * Unit tests of WbQrParser's two entry points. parse turns a scanned settings payload into
 * WbQrSettings, a token and a sandbox flag, or null. parseActivation turns a scanned activation
 * payload into DorsarixActivationQr, or null. The inputs cover JSON, a custom URI scheme,
 * key=value text and Base64 wrappers, and then payloads that must be refused.
 */
package com.dorsarix.app.marketplace.wb

import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WbQrParserTest {
    /**
     * The token has ten characters, and the refused cases use seven, so the length limit lies
     * somewhere in between.
     */
    private val token = "eyJtoken12"
    /**
     * The JDK's standard Base64 encoder wraps a payload to exercise the Base64 decoding path.
     */
    private fun b64(s: String) = Base64.getEncoder().encodeToString(s.toByteArray())

    @Test
    fun jsonTokensAndSandboxFlags() {
        // Spaces around the token are trimmed.
        assertEquals(WbQrSettings(token, true), WbQrParser.parse("""{"apiToken":" $token ","sandbox":true}"""))
        // "token" works as a key name, and "test":"YES" counts as a sandbox flag.
        assertEquals(WbQrSettings(token, true), WbQrParser.parse("""{"token":"$token","test":"YES"}"""))
        // A recognised false under isSandbox decides the flag before isTest is looked at.
        assertEquals(WbQrSettings(token, false), WbQrParser.parse("""{"apiKey":"$token","isSandbox":0,"isTest":true}"""))
        // An unrecognised string falls through to the next key.
        assertEquals(WbQrSettings(token, true), WbQrParser.parse("""{"key":"$token","sandbox":"maybe","isTest":1}"""))
        // An empty apiToken is skipped, and the next token key is used.
        assertEquals(WbQrSettings(token, false), WbQrParser.parse("""{"apiToken":"","token":"$token"}"""))
    }

    @Test
    fun uriKeyValueAndBase64Forms() {
        // The dorsarix-wb URI scheme carries its settings in the query, where sandbox=1 means
        // true.
        assertEquals(WbQrSettings(token, true), WbQrParser.parse("dorsarix-wb://set?apiToken=$token&sandbox=1"))
        // The scheme matches without regard to case, and an unrecognised sandbox value gives
        // false.
        assertEquals(WbQrSettings(token, false), WbQrParser.parse("WB://set?key=$token&sandbox=perhaps"))
        // Semicolon-separated pairs work, and sandbox=0 wins over the later isTest=1.
        assertEquals(WbQrSettings(token, false), WbQrParser.parse("apiToken=$token; sandbox=0; isTest=1"))
        // "key: value" lines split by CRLF work, with the key and "On" matched in any case.
        assertEquals(WbQrSettings(token, true), WbQrParser.parse("Token: $token\r\nsandbox: On"))
        // A DORSARIX_WB: prefix in front of Base64 JSON is removed before decoding.
        assertEquals(WbQrSettings(token, true), WbQrParser.parse("DORSARIX_WB:" + b64("""{"apiToken":"$token","sandbox":"on"}""")))
        assertEquals(WbQrSettings(token, false), WbQrParser.parse(b64("token=$token")))
    }

    @Test
    fun shortMissingOrForeignTokensAreRejected() {
        assertNull(WbQrParser.parse(""))
        assertNull(WbQrParser.parse("""{"apiToken":"1234567"}"""))
        assertNull(WbQrParser.parse("""{"sandbox":true}"""))
        // Only the app's own scheme is accepted, so an https link is refused even when its token
        // is long enough.
        assertNull(WbQrParser.parse("https://host/set?token=$token"))
        assertNull(WbQrParser.parse("dorsarix-wb://set?apiToken=1234567"))
        // A seven-character token is refused in the pipe-separated form too.
        assertNull(WbQrParser.parse("token=1234567|sandbox=1"))
        assertNull(WbQrParser.parse("{not json"))
    }

    @Test
    fun activationFromJsonPrefixedAndBareCodes() {
        // The account token is trimmed, the server URL is kept, and the raw payload comes back as
        // the last field.
        val account = """{"type":"dorsarix_account","account_token":" acc-1 ","server_url":"https://p.test"}"""
        assertEquals(
            DorsarixActivationQr("acc-1", "https://p.test", true, account),
            WbQrParser.parseActivation(account),
        )
        // The account token wins over an activation code.
        val both = """{"activation_code":"ACT12345","account_enrollment_token":"ACC9"}"""
        assertEquals(DorsarixActivationQr("ACC9", null, true, both), WbQrParser.parseActivation(both))
        // The "]C1 " prefix is removed before the JSON is parsed, and a blank server_url becomes
        // the default null.
        assertEquals(
            DorsarixActivationQr("DEV-777"),
            WbQrParser.parseActivation("""]C1 {"enrollment_token":" DEV-777 ","server_url":" "}"""),
        )
        assertEquals(
            DorsarixActivationQr("B64CODE12"),
            WbQrParser.parseActivation(b64("""{"activation_code":"B64CODE12"}""")),
        )
        // A bare code after the "]d2" prefix is accepted as a device code.
        assertEquals(DorsarixActivationQr("ABCD1234"), WbQrParser.parseActivation("]d2ABCD1234"))
    }

    @Test
    fun activationRejectsBlankShortAndTokenlessPayloads() {
        assertNull(WbQrParser.parseActivation("  "))
        // A bare code with a hyphen is refused, and so is the lowercase five-character "abc12"
        // below.
        assertNull(WbQrParser.parseActivation("ABC-1234"))
        assertNull(WbQrParser.parseActivation("abc12"))
        // 129 characters is too long for a bare code.
        assertNull(WbQrParser.parseActivation("A".repeat(129)))
        // JSON of another type with no token of any kind gives null.
        assertNull(WbQrParser.parseActivation("""{"type":"other","server_url":"https://p.test"}"""))
    }
}
