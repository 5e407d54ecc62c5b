/*
 * Forwards a tap on the see-more row to the adapter's onSeeMoreClick, reading the callback at
 * click time and doing nothing when it is null.
 */
package com.torbedor.iReader.bookdetails.adapter;

import android.view.View;

final class SeeMoreClickListener implements View.OnClickListener {
    private CatalogueAdapter adapter;

    SeeMoreClickListener(CatalogueAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onSeeMoreClick();
        }
    }
}
