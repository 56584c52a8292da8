/*
 * Defines the recognised audio formats, gives each one lowercase and uppercase forms of its name,
 * and parses format names with a fallback instead of failing.
 */
package com.solvafen.beatbox.audio2

enum class AudioFormat {
    AAC, MP3, M4A,
    WMA, WAV, OGG, FLAC, MP4;

    val lowercaseName: String
        get() = name.lowercase()

    val uppercaseName: String
        get() = name.uppercase()

    companion object {
        private val supportedFormats = listOf(WAV, MP3, AAC, OGG, WMA, M4A)

        val defaultFormats = listOf(MP3, WAV)

        // Unknown names fall back to MP3.
        fun fromName(name: String): AudioFormat {
            return try {
                // The name must match the constant exactly, including case, so "wav" throws here
                // and returns MP3 rather than WAV.
                AudioFormat.valueOf(name)
            } catch (e: Exception) {
                MP3
            }
        }

    }
}
