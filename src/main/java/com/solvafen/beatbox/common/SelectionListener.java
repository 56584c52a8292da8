/*
 * Listener told when an item of type P is selected or deselected.
 */
package com.solvafen.beatbox.common;

public interface SelectionListener<P> {
    void onSelected(P pad);
    void onDeselected(P pad);
}
