/*
 * Shows a list of tag strings as RecyclerView rows of a single layout. Each bind sets the row text
 * and attaches a TagItemClickListener that reports the tapped position to the OnTagClickListener
 * stored in the package-visible listener field. refreshData prepends strings to the shared list
 * and redraws every row.
 */
package com.torbedor.iReader.bookdetails.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.bookdetails_cartoon.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：标签列表适配器
 */
public class TagHoriAdapter extends RecyclerView.Adapter<TagHoriAdapter.TagViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<String> tags;
    /**
     * Read by TagItemClickListener when a tap happens; when it is null, taps do nothing.
     */
    OnTagClickListener listener;

    /**
     * The tag list is kept by reference, so refreshData also changes the caller's list.
     */
    public TagHoriAdapter(Context context, List<String> datas, OnTagClickListener listener) {
        this.context = context;
        tags = datas;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * With tags [x] and datas [a, b], the list becomes [a, b, x]; null or empty datas changes
     * nothing and triggers no redraw.
     */
    public void refreshData(List<String> datas) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (datas != null && datas.size() > 0) {
            tags.addAll(0, datas);
            notifyDataSetChanged();
        }
    }

    public List<String> getTagList() {
        return tags;
    }


    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_layout_tag, parent, false);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        // Positions outside the list are skipped, leaving the recycled row as it was.
        if (position < 0 || tags.size() <= position)
            return;
        String tag = tags.get(position);
        holder.tagView.setText(tag);
        // Only the position is captured, so the callback has to look up the tag itself, for
        // example through getTagList.
        holder.rootView.setOnClickListener(new TagItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }

    public interface OnTagClickListener {
        void onItemClick(int position);

    }


    final static class TagViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView tagView;

        TagViewHolder(View view) {
            super(view);
            rootView = view;
            tagView = view.findViewById(R.id.tag_text);
        }
    }
}
