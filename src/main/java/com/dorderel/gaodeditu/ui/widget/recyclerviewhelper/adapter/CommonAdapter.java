/*
 * A generic RecyclerView adapter over a caller-supplied list, where each row is drawn by a
 * RecyclerVuModel that the subclass supplies. getItemViewType asks the subclass for a type object
 * per item, maps it to a small int through VuHolderUtil, and keeps the object in mItemType.
 * onCreateViewHolder then passes that object to getItemViewModel, so it depends on RecyclerView
 * calling getItemViewType just before creating a holder. Mutators change the list under mLock and
 * then call notifyDataSetChanged, which mNotifyOnChange can switch off.
 */
package com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Held by reference, not copied, so the caller's later changes to the same list show up in the
     * adapter.
     */
    protected List<T> dataList;
    public Context mContext;
    /**
     * Type object from the latest getItemViewType call; onCreateViewHolder reads it in place of
     * its viewType argument.
     */
    private Object mItemType;
    private VuHolderUtil vuHolderUtil;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(@NonNull List<T> dataList) {
        this.dataList = dataList;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取invoker对应的Vu,并传入列表的Type
        BaseViewHolder holder = new BaseViewHolder(parent, getItemViewModel(mItemType));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        setListener(holder);
        // The id is the position at bind time and is not updated when rows shift without a rebind.
        holder.itemView.setId(position);
        if (holder.getVuModel() != null) {
            holder.getVuModel().updateViews(dataList.get(position), position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With the default getItemViewType(T) returning null, every item maps to null, which
        // VuHolderUtil stores at key 0, so single-type adapters report type 0.
        mItemType = getItemViewType(dataList.get(position));
        if (vuHolderUtil == null)
            vuHolderUtil = new VuHolderUtil();
        return vuHolderUtil.getIntType(mItemType);//返回对应ViewType的ID
    }

    public Object getItemViewType(T t) {
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public T getItem(int position) {
        return dataList.get(position);
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Assigns ints 0, 1, 2 and so on to type objects in order of first sight; since keys are added
     * as 0..n-1, a value's index equals its key.
     */
    public static class VuHolderUtil<T> {
        private SparseArray<T> typeSArr = new SparseArray<>();

        /*
         * 通过Invoke获取int类型
         */
        public int getIntType(T t) {
            // SparseArray.indexOfValue compares with ==, so two equal but distinct type objects
            // get different ints.
            int type = typeSArr.indexOfValue(t);
            if (type == -1) {
                // Example: A is first seen, so size is 0 and A gets 0; then B gets 1; A again is
                // found at index 0 and returns 0.
                type = typeSArr.size();//获取次Invoke对应的Type
                typeSArr.put(type, t);
            }
            return type;
        }
    }


    /**
     * Guards only the list mutations; reads such as getItem, contains and getItemCount are not
     * locked.
     */
    private final Object mLock = new Object();
    private boolean mNotifyOnChange = true;


    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    public void add(@NonNull T elem) {
        if (elem != null) {
            synchronized (mLock) {
                dataList.add(elem);
            }
        }
        notifyDataSetChanged();
    }


    public void insert(T object, int index) {
        synchronized (mLock) {
            dataList.add(index, object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }


    public void addAll(@NonNull List<T> elements) {
        if (elements != null && elements.size() != 0) {
            synchronized (mLock) {
                dataList.addAll(elements);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }


    public void set(T oldElem, T newElem) {
        synchronized (mLock) {
            // indexOf uses equals and takes the first match; if none is found the list is
            // unchanged but notification still runs.
            int index = dataList.indexOf(oldElem);
            if (index != -1) {
                set(index, newElem);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void set(int index, T elem) {
        synchronized (mLock) {
            dataList.set(index, elem);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void remove(@NonNull T elem) {
        if (elem != null) {
            synchronized (mLock) {
                dataList.remove(elem);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        // An out-of-range index is logged and ignored rather than thrown, and no notification is
        // sent.
        if (index < dataList.size() && index >= 0) {
            synchronized (mLock) {
                dataList.remove(index);
            }
            if (mNotifyOnChange) {
                notifyDataSetChanged();
            }
        } else {
            Log.e(getClass().getSimpleName(), "the index is out of array bounds");
        }
    }

    public void refresh(List<T> datas) {
        // Swaps the reference rather than copying, so later mutators act on the new list; null
        // becomes an empty list.
        this.dataList = datas == null ? new ArrayList<T>(0) : datas;
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }


    public void replaceAll(List<T> elements) {
        synchronized (mLock) {
            // Clears and refills the current list object in place, keeping the same reference.
            dataList.clear();
            dataList.addAll(elements);
        }

        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }


    public boolean contains(T elem) {
        return dataList.contains(elem);
    }

    public void clear() {
        synchronized (mLock) {
            dataList.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }


    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            Collections.sort(dataList, comparator);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    private void setListener(final BaseViewHolder viewHolder) {
        viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Read at click time, not bind time, so it follows moves; it can be
                    // RecyclerView.NO_POSITION for a row being removed.
                    int position = viewHolder.getAdapterPosition();
                    onItemClickListener.onItemClick(view, viewHolder, position);
                }
            }

        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    public abstract RecyclerVuModel<T> getItemViewModel(Object itemType);

    public interface OnItemClickListener {
        void onItemClick(View view, BaseViewHolder holder, int position);
    }

}
