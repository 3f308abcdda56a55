package com.dorderel.gaodeditu.ui.widget.recyclerviewhelper.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the view model's layout into parent (not attached) and lets the view model bind its
 * views once; CommonAdapter then passes every bound item to the same view model.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private RecyclerVuModel vuModel;

    public BaseViewHolder(ViewGroup parent, RecyclerVuModel vuModel) {
        super(LayoutInflater.from(parent.getContext()).inflate(vuModel.getLayoutResId(), parent, false));
        this.vuModel = vuModel;
        vuModel.bindViews(itemView);
    }

    public RecyclerVuModel getVuModel() {
        return vuModel;
    }

    public View getItemView() {
        return itemView;
    }
}
