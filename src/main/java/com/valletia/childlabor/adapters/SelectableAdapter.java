package com.valletia.childlabor.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * Common parent of the app's list adapters.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
