// Stand-in for the FastBle library's BleException: why a connect, write or notify failed.
package com.clj.fastble.exception

class BleException(val description: String) {
    override fun toString(): String = "BleException { description=$description }"
}
