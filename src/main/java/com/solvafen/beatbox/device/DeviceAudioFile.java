/*
 * Immutable holder for a single path string, with equality, hash code and string form all based on
 * that path. The no-argument constructor passes mask 1 to the masked constructor, so it yields an
 * empty path rather than null.
 */
package com.solvafen.beatbox.device;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceAudioFile {
    private final String path;

    public DeviceAudioFile() {
        this(null, 1, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual compares null-safely, so two instances that both hold a null
            // path are equal.
            return (obj instanceof DeviceAudioFile) && Intrinsics.areEqual(this.path, ((DeviceAudioFile) obj).path);
        }
        return true;
    }

    public final String getPath() {
        return this.path;
    }

    @Override
    public int hashCode() {
        String str = this.path;
        // A null path hashes to 0, which keeps hashCode consistent with the null-safe equals.
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "DeviceAudioFile(path=" + this.path + ")";
    }

    public DeviceAudioFile(String path) {
        this.path = path;
    }

    // Bit 0 of the mask selects the default (empty) path
    public DeviceAudioFile(String path, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : path);
    }
}
