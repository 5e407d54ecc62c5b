/*
 * Reports a tap on a tag row to the adapter's OnTagClickListener with the position captured at
 * bind time; the callback is read when the tap happens and skipped if null.
 */
package com.torbedor.iReader.bookdetails.adapter;

import android.view.View;

final class TagItemClickListener implements View.OnClickListener {
    private int position;
    private TagHoriAdapter adapter;

    TagItemClickListener(TagHoriAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
