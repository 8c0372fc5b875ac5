// Stand-in for the ATOL barcode-service client library: one decoded barcode, as the receivers of
// this package hand it on (written from BarcodeTestReceiver and AtolScannerManager).
package ru.obvonex.barcodeservice.api

class Barcode(val symbology: String, val value: String)
