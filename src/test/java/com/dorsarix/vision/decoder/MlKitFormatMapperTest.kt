/*
 * Reflects over ML Kit's Barcode FORMAT_ constants. It checks that MlKitFormatMapper maps each one
 * to the DorsarixCodeFormat of the same name, or to UNKNOWN where no name matches. The mapped
 * values must cover every DorsarixCodeFormat, and an unlisted bit must give UNKNOWN.
 */
package com.dorsarix.vision.decoder

import com.dorsarix.vision.api.DorsarixCodeFormat
import com.google.mlkit.vision.barcode.common.Barcode
import org.junit.Assert.assertEquals
import org.junit.Test

class MlKitFormatMapperTest {
    @Test
    fun everyMlKitConstantMapsToTheFormatOfItsName() {
        // fields lists Barcode's public static fields, so getInt(null) reads each constant without
        // an instance.
        val constants = Barcode::class.java.fields.filter { it.name.startsWith("FORMAT_") }
        for (field in constants) {
            // ML Kit's PDF417 gets an underscore to match PDF_417.
            val name = field.name.removePrefix("FORMAT_").replace("PDF417", "PDF_417")
            val expected = DorsarixCodeFormat.values().firstOrNull { it.name == name } ?: DorsarixCodeFormat.UNKNOWN
            assertEquals(field.name, expected, MlKitFormatMapper.map(field.getInt(null)))
        }
        assertEquals(
            DorsarixCodeFormat.values().toSet(),
            constants.map { MlKitFormatMapper.map(it.getInt(null)) }.toSet(),
        )
        assertEquals(DorsarixCodeFormat.UNKNOWN, MlKitFormatMapper.map(1 shl 20))
    }
}
