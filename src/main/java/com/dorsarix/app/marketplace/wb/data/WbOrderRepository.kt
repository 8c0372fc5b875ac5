package com.dorsarix.app.marketplace.wb.data

/** Supplier statuses of orders waiting to be picked: "new" and "confirm". */
private val PICKING_SUPPLIER_STATUSES = setOf("new", "confirm")
