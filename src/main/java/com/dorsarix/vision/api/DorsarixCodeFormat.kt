/*
 * Symbologies a decoded code can be tagged with, including an UNKNOWN value.
 */
package com.dorsarix.vision.api

enum class DorsarixCodeFormat {
    DATA_MATRIX,
    QR_CODE,
    PDF_417,
    AZTEC,
    EAN_13,
    EAN_8,
    UPC_A,
    UPC_E,
    CODE_128,
    CODE_39,
    CODE_93,
    ITF,
    CODABAR,
    UNKNOWN
}
