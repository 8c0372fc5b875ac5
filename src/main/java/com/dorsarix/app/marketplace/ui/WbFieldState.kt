/*
 * Three-value input field state; WbBatchAssemblyUiState.fieldState starts at NEUTRAL.
 */
package com.dorsarix.app.marketplace.ui

enum class WbFieldState { NEUTRAL, OK, ERROR }
