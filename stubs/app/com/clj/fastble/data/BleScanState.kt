// Stand-in for the FastBle library's BleScanState.
package com.clj.fastble.data

enum class BleScanState { STATE_IDLE, STATE_SCANNING }
