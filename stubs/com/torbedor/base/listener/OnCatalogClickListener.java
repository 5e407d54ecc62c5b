package com.torbedor.base.listener;

import android.os.Bundle;

/**
 * Stand-in for the host app's callback: a book picked in a catalogue, with where to open it.
 */
public interface OnCatalogClickListener {
    void onItemClick(String bookId, Bundle bundle);
}
