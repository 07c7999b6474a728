/*
 * Holds one RecyclerView row for HeaderFooterAdapter subclasses and caches its child views by id.
 * When the adapter already has item click or long-click listeners at creation, the holder wires
 * them to report the row's data index with header rows subtracted.
 */
package com.ralbetor.market.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * [公共的ViewHolder]
 */
public class CommonViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found under rootView; findView fills it lazily.
     */
    private SparseArray<View> views = new SparseArray<>();
    private View rootView;
    /**
     * Set by the public constructor; the protected constructor leaves it null.
     */
    private HeaderFooterAdapter adapter;

    protected CommonViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * Listener presence is checked once here, so a listener the adapter gains after this holder
     * exists is never attached to it. The listener itself is fetched again at tap time. Positions
     * are the adapter position minus the header count; with one header, the row at adapter
     * position 3 reports data index 2.
     */
    public <T> CommonViewHolder(View itemView, final HeaderFooterAdapter<T> adapter) {
        super(itemView);
        rootView = itemView;
        if (adapter.getItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    adapter.getItemClickListener().onItemClick(view, getAdapterPosition() - adapter.getHeaderCount());
                }
            });
        }
        if (adapter.getItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    adapter.getItemLongClickListener().onItemLongClick(view, getAdapterPosition() - adapter.getHeaderCount());
                    // Returning true consumes the long press, so the view's click does not
                    // fire on release.
                    return true;
                }
            });
        }
        this.adapter = adapter;
    }

    public View getItemView() {
        return rootView;
    }

    /**
     * The first lookup of an id searches the view tree and caches the result; later lookups return
     * the cached view. The cast is unchecked, so requesting the wrong view type fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T findView(int viewId) {
        View v = views.get(viewId);
        if (v == null) {
            v = rootView.findViewById(viewId);
            views.put(viewId, v);
        }
        return (T) v;
    }
}
