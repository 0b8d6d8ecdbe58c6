// Stand-in for the SortedListAdapter library, which no package registry here serves. Written from
// this app's callers, it has only the members they use; the sorting itself is done by
// androidx.recyclerview.widget.SortedList.
package com.github.wrdlbrnft.sortedlistadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A RecyclerView adapter whose items are kept in the order of the comparator it was given.
 * Changes go through {@link #edit()} and are applied, with the matching adapter notifications,
 * when the editor is committed.
 */
public abstract class SortedListAdapter<T extends SortedListAdapter.ViewModel>
        extends RecyclerView.Adapter<SortedListAdapter.ViewHolder<? extends T>> {

    /**
     * Told before and after each commit of an editor.
     */
    public interface Callback {
        void onEditStarted();

        void onEditFinished();
    }

    /**
     * An item of the list. The two checks tell the list whether an item of the new contents is
     * the same row as an old one, and whether that row must be redrawn.
     */
    public interface ViewModel {
        <T> boolean isSameModelAs(T model);

        <T> boolean isContentTheSameAs(T model);
    }

    /**
     * Collects a change to the list; nothing is applied until {@link #commit()}.
     */
    public interface Editor<T extends ViewModel> {
        Editor<T> replaceAll(List<T> items);

        void commit();
    }

    private final LayoutInflater mInflater;
    private final SortedList<T> mSortedList;
    private final List<Callback> mCallbacks = new ArrayList<>();

    public SortedListAdapter(Context context, Class<T> itemClass, Comparator<T> comparator) {
        mInflater = LayoutInflater.from(context);
        mSortedList = new SortedList<>(itemClass, new SortedList.Callback<T>() {
            @Override
            public int compare(T a, T b) {
                return comparator.compare(a, b);
            }

            @Override
            public boolean areItemsTheSame(T a, T b) {
                return a.isSameModelAs(b);
            }

            @Override
            public boolean areContentsTheSame(T oldItem, T newItem) {
                return oldItem.isContentTheSameAs(newItem);
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }
        });
    }

    protected abstract ViewHolder<? extends T> onCreateViewHolder(LayoutInflater inflater,
            ViewGroup parent, int viewType);

    @Override
    public final ViewHolder<? extends T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(mInflater, parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(ViewHolder<? extends T> holder, int position) {
        // Each holder was made for items of this adapter, so it accepts any of them.
        ((ViewHolder<T>) holder).bind(mSortedList.get(position));
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    public Editor<T> edit() {
        return new ListEditor();
    }

    /**
     * Replaces the contents with the last list given to replaceAll, on the calling thread.
     */
    private class ListEditor implements Editor<T> {
        private List<T> mReplacement;

        @Override
        public Editor<T> replaceAll(List<T> items) {
            // Copied, so later changes to the caller's list do not reach the pending edit.
            mReplacement = new ArrayList<>(items);
            return this;
        }

        @Override
        public void commit() {
            for (Callback callback : mCallbacks) {
                callback.onEditStarted();
            }
            if (mReplacement != null) {
                mSortedList.beginBatchedUpdates();
                try {
                    mSortedList.replaceAll(mReplacement);
                } finally {
                    mSortedList.endBatchedUpdates();
                }
            }
            for (Callback callback : mCallbacks) {
                callback.onEditFinished();
            }
        }
    }

    /**
     * A row of the list; {@link #bind} hands the item to show to performBind.
     */
    public abstract static class ViewHolder<T extends ViewModel> extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind(T item) {
            performBind(item);
        }

        protected abstract void performBind(T item);
    }

    /**
     * Builds a comparator from one comparator per model class. Models of the same registered
     * class are ordered by its comparator; models of different classes by the order in which
     * their classes were registered, and models of no registered class come last.
     */
    public static class ComparatorBuilder<T extends ViewModel> {
        private final Map<Class<?>, Comparator<?>> mComparators = new LinkedHashMap<>();

        public <M extends T> ComparatorBuilder<T> setOrderForModel(Class<M> modelClass,
                Comparator<M> comparator) {
            mComparators.put(modelClass, comparator);
            return this;
        }

        public Comparator<T> build() {
            final List<Class<?>> classes = new ArrayList<>(mComparators.keySet());
            final List<Comparator<?>> comparators = new ArrayList<>(mComparators.values());
            return new Comparator<T>() {
                @SuppressWarnings("unchecked")
                @Override
                public int compare(T a, T b) {
                    int rankA = rankOf(a);
                    int rankB = rankOf(b);
                    if (rankA != rankB) {
                        return Integer.compare(rankA, rankB);
                    }
                    if (rankA == classes.size()) {
                        return 0;
                    }
                    // Both models are instances of the class registered with this comparator.
                    return ((Comparator<T>) comparators.get(rankA)).compare(a, b);
                }

                private int rankOf(T model) {
                    for (int i = 0; i < classes.size(); i++) {
                        if (classes.get(i).isInstance(model)) {
                            return i;
                        }
                    }
                    return classes.size();
                }
            };
        }
    }
}
