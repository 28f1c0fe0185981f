/*
 * Jackson maps this device-registration body with one JSON key per property; roomId is an integer
 * and the other four are strings.
 */
package com.talviza.android.sanau.feature.add_device.bluetooth.data.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed here are skipped on deserialization instead of failing it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeviceDataDto(
    @JsonProperty("deviceId") val deviceId: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("customName") val customName: String,
    @JsonProperty("roomId") val roomId: Int
)
