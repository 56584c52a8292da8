/*
 * Orders samples by ascending playback position in milliseconds, for sorting the combined sample
 * list.
 */
package com.solvafen.beatbox.model.local.drumpad;

import com.solvafen.beatbox.model.remote.drumpad.DPRecordSample;

import java.util.Comparator;

final class PositionComparator<T> implements Comparator<DPRecordSample> {

    public static final PositionComparator INSTANCE = new PositionComparator();
    @Override
    public final int compare(DPRecordSample o1, DPRecordSample o2) {
        //compare by position
        long pos1 = o1.getPositionMS();
        long pos2 = o2.getPositionMS();

        // Returns -1, 0 or 1 directly, without subtracting, so large positions cannot overflow.
        return pos1 < pos2 ? -1 : pos1 == pos2 ? 0 : 1;
    }
}
