/*
 * Callback a tap uses to open the content at an adapter position.
 */
package com.mivorio.dev803141.app1046457;

public interface PhotoClickListener {
    void openContentAt(int position);
}
