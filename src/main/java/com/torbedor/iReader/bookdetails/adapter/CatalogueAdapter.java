/*
 * Shows a list of CatalogueBean entries in a RecyclerView using three row kinds: catalogue rows, a
 * trailing see-more row and an empty placeholder. getItemViewType picks the kind from the position
 * and the bean, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills
 * catalogue rows and gives each row a click listener that forwards to the OnCatalogueClickListener
 * held in the package-visible listener field. The adapter's bookId decides which row is
 * highlighted. refreshData inserts new entries at the front of the shared list and redraws
 * everything.
 */
package com.torbedor.iReader.bookdetails.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookdetails.bean.CatalogueBean;
import com.torbedor.iReader.bookdetails.presenter.BookDetailsPresenter;
import com.torbedor.iReader.bookdetails_cartoon.R;
import com.torbedor.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：目录列表适配器
 */
public class CatalogueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Base colors for the title text; each Alpha variant has the same RGB as its base color with a
     * leading alpha byte, and colors the description line.
     */
    private final static int titleColor = Color.parseColor("#222222");
    private final static int titleAlphaColor = Color.parseColor("#A6222222");
    private final static int highlightColor = Color.parseColor("#FF6D00");
    private final static int highlightAlphaColor = Color.parseColor("#A6FF6D00");
    private LayoutInflater inflater;
    private List<CatalogueBean> catalogueBeans;
    /**
     * The catalogue row whose book_id equals this value is drawn in the highlight colors.
     */
    private String bookId;
    /**
     * Package-visible so CatalogueItemClickListener and SeeMoreClickListener can read it at click
     * time; when it is null, taps do nothing.
     */
    OnCatalogueClickListener listener;

    /**
     * The list is kept by reference, not copied, so later changes made through refreshData or
     * getCatalogueList show up in the caller's list too.
     */
    public CatalogueAdapter(Context context, String bookId, List<CatalogueBean> datas, OnCatalogueClickListener listener) {
        catalogueBeans = datas;
        this.bookId = bookId;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Prepends datas to the current list, so [C, D] plus datas [A, B] becomes [A, B, C, D]; a null
     * or empty datas leaves both the list and the view unchanged. A null list is first replaced by
     * an empty one.
     */
    public void refreshData(List<CatalogueBean> datas) {
        if (catalogueBeans == null) {
            catalogueBeans = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            catalogueBeans.addAll(0, datas);
            // A full refresh is needed because every existing position shifts by datas.size(); it
            // also rebinds each row so its click listener captures the new position.
            notifyDataSetChanged();
        }
    }

    public List<CatalogueBean> getCatalogueList() {
        return catalogueBeans;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || catalogueBeans.size() <= position)
            return EmptyViewHolder.ITEM_EMPTY;
        CatalogueBean bean = catalogueBeans.get(position);
        if (bean == null)
            return EmptyViewHolder.ITEM_EMPTY;
        // See-more is chosen only for the last position and only when its book_id is empty; in a
        // list of five whose last entry has no book_id, position 4 is see-more, while an empty-id
        // entry at position 2 still gets a catalogue row. Out-of-range positions and null entries
        // get the placeholder.
        if (TextUtils.isEmpty(bean.book_id) && position == catalogueBeans.size() - 1) {
            return SeeMoreViewHolder.ITEM_SEE_MORE;
        }
        return CatalogueViewHolder.ITEM_CATALOGUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other view type, including ITEM_EMPTY, falls through to the empty layout.
        if (CatalogueViewHolder.ITEM_CATALOGUE == viewType) {
            View view = inflater.inflate(R.layout.item_details_catalogue_simple_text, parent, false);
            return new CatalogueViewHolder(view);
        } else if (SeeMoreViewHolder.ITEM_SEE_MORE == viewType) {
            View view = inflater.inflate(R.layout.layout_details_see_more, parent, false);
            return new SeeMoreViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_book_details_empty, parent, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || catalogueBeans.size() <= position)
            return;
        CatalogueBean bean = catalogueBeans.get(position);
        if (holder instanceof CatalogueViewHolder) {
            CatalogueViewHolder viewHolder = (CatalogueViewHolder) holder;
            if (bean == null)
                return;

            // An empty book_id never highlights, even when bookId is empty too.
            boolean isHighLight = !TextUtils.isEmpty(bean.book_id) && bean.book_id.equals(bookId);

            viewHolder.titleView.setText(bean.book_name);
            viewHolder.titleView.setTextColor(isHighLight ? highlightColor : titleColor);

            // Newlines are stripped and the result is written back into the bean, so the change
            // stays in the shared list.
            if (!TextUtils.isEmpty(bean.desc))
                bean.desc = bean.desc.replace("\n", "");

            viewHolder.descView.setText(bean.desc);
            viewHolder.descView.setTextColor(isHighLight ? highlightAlphaColor : titleAlphaColor);

            viewHolder.wordCountView.setText(BookDetailsPresenter.getReadCount(bean.word_count));

            // The progress label shows only when stateBean exists and getProgress returns a
            // non-empty string; in every other case it is set to gone.
            if (bean.stateBean != null) {
                String progress = BookDetailsPresenter.getProgress(bean.stateBean.read_progress);
                if (!TextUtils.isEmpty(progress)) {
                    ViewUtil.showView(viewHolder.progressView);
                    viewHolder.progressView.setText("已读" + progress + "%");
                } else
                    ViewUtil.goneView(viewHolder.progressView);

            } else {
                ViewUtil.goneView(viewHolder.progressView);
            }

            viewHolder.preReadView.setVisibility(bean.isLastRead ? View.VISIBLE : View.GONE);

            // A new listener is made on each bind, capturing this position and bean; it keeps the
            // adapter so the callback is looked up when the tap happens.
            viewHolder.rootView.setOnClickListener(new CatalogueItemClickListener(this, position, bean));
            // The last row hides its divider with INVISIBLE, which keeps its space, unlike the
            // GONE used for the progress label.
            viewHolder.dividerView.setVisibility(position == catalogueBeans.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (holder instanceof SeeMoreViewHolder) {
            ((SeeMoreViewHolder) holder).rootView.setOnClickListener(new SeeMoreClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return catalogueBeans == null ? 0 : catalogueBeans.size();
    }

    /**
     * Catalogue rows report through onItemClick and the see-more row through onSeeMoreClick.
     */
    public interface OnCatalogueClickListener {
        void onItemClick(int position, CatalogueBean data);

        void onSeeMoreClick();

    }


    final static class CatalogueViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View dividerView;
        /**
         * The view-type constants 1, 2 and 0 must stay distinct, since onCreateViewHolder tells
         * the row kinds apart by comparing against them.
         */
        public static final int ITEM_CATALOGUE = 1;
        public TextView titleView;
        public TextView descView;
        public TextView progressView;
        public TextView wordCountView;
        public TextView preReadView;

        CatalogueViewHolder(View view) {
            super(view);
            rootView = view;
            // Child views are looked up once per holder and reused on every bind.
            titleView = view.findViewById(R.id.idcst_title);
            descView = view.findViewById(R.id.idcst_desc);
            wordCountView = view.findViewById(R.id.idcst_text_count);
            progressView = view.findViewById(R.id.idcst_read_progress);
            preReadView = view.findViewById(R.id.idcst_tag_pre_read);
            dividerView = view.findViewById(R.id.idcst_divider);
        }
    }

    final static class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_SEE_MORE = 2;
        public View rootView;

        SeeMoreViewHolder(View view) {
            super(view);
            rootView = view;
        }
    }

    final static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public static final int ITEM_EMPTY = 0;

        EmptyViewHolder(View view) {
            super(view);
        }
    }

}
