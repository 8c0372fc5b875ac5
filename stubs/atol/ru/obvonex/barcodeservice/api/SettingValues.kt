// Stand-in for the ATOL barcode-service client library: the value types of the scanner settings,
// with only the constants that ScannerSettingsApi names (an EnumProp maps the service's number to
// the constant of that ordinal), and CHARS, the characters offered for prefixes and suffixes.
package ru.obvonex.barcodeservice.api

enum class ViewSize { Size4to4 }

enum class WorkMode { SingleShot }

enum class SendKeyStroke { No }

enum class BarcodeSendMode { Broadcast }

enum class Notification { Beep }

enum class CaseChange { No }

enum class C11CheckDigitMode { TwoCheckDigit }

enum class I25CheckDigitMode { Disable }

enum class MsiCheckDigitMode { OneDigit }

enum class MsiPlesseyCheckDigitMode { Type10 }

enum class TransmitAdditionType { Auto }

/** The 128 ASCII characters, each as a one-character string. */
internal val CHARS: Array<String> = Array(128) { it.toChar().toString() }
