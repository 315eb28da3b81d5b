package com.valletia.childlabor.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.childlabor.R;
import com.valletia.childlabor.model_entities.ChildIDFormObject;

import java.util.ArrayList;

/**
 * Lists children by name and father name in a RecyclerView.
 */
public class NoOfChildrenAdapter extends SelectableAdapter<NoOfChildrenAdapter.ViewHolder> {

    ArrayList<ChildIDFormObject> item;
    Context context;
    View view;
    ViewHolder viewHolder;
    boolean isSelectedAll;

    /**
     * Stored but never called in this adapter; clicks are not wired to rows.
     */
    private OnViewClickListener onViewClickListener;

    public NoOfChildrenAdapter(Context context, ArrayList<ChildIDFormObject> item,
                               OnViewClickListener listener) {
        this.context = context;
        this.item = item;
        this.onViewClickListener = listener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        view = LayoutInflater.from(context).inflate(R.layout.no_of_child_item,
                parent, false);

        // Also kept in fields, which end up holding only the most recently created row.
        viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // get data from the item at this position
        // replace the contents of the view with that data
        holder.tvName.setText(item.get(position).getChildName());
        // Position indexes straight into the list, so the list must not change without notifying
        // the adapter.
        holder.tvFatherName.setText(item.get(position).getFatherName());

    }


    // Return the size of the item list (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return item.size();
    }

    // Provide a reference to the views for each item
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvFatherName;

        public ViewHolder(View v) {
            super(v);

            tvName = (TextView) v.findViewById(R.id.tvName);
            tvFatherName = (TextView) v.findViewById(R.id.tvFatherName);

        }
    }


    //OnView Click interface
    public interface OnViewClickListener {
        void onViewClick(View v, int Position);
    }

}
