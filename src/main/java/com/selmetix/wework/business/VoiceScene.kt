/*
 * Voice scene kinds, each with a fixed integer code from 0 to 2.
 */
package com.selmetix.wework.business

enum class VoiceScene(val value: Int) {
    None(0), Search(1), Alice(2);

    companion object {

    }
}
