// Stand-in for the ATOL barcode-service client library: the errors that ScannerSettingsApi and
// IntProp throw for the service's answers (property unknown, value out of range, bad format).
package ru.obvonex.barcodeservice.api

class PropertyNotFoundException(name: String?) : RuntimeException("Property not found: $name")

class OutOfRangeException(name: String?, value: String?, min: String? = null, max: String? = null) :
        RuntimeException("Value $value of $name is out of range" + if (min != null) " $min..$max" else "")

class InvalidFormatException(name: String?, value: String?) :
        RuntimeException("Value $value of $name has an invalid format")
