/*
 * Integer rectangle given by its left, top, right and bottom edges.
 */
package com.dorsarix.vision.api

data class DorsarixBoundingBox(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
