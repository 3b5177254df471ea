// Stand-in for YImagePicker (com.ypx.imagepicker): the grid adapter of the picker's pictures.
package com.ypx.imagepicker.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.List;

public class PickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ImageItem> images;
    private final IPickerPresenter presenter;

    public PickerItemAdapter(List<ImageItem> images, IPickerPresenter presenter) {
        this.images = images == null ? new ArrayList<>() : images;
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is a plain ImageView as tall as the parent's width over the span count (1080
        // px over 4 columns gives 270 px), with no selection mark as in YImagePicker's grid.
        android.widget.ImageView view = new android.widget.ImageView(parent.getContext());
        view.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        int size = parent.getWidth() / Math.max(1, presenter.getUiConfig(parent.getContext()).getSpanCount());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        presenter.displayImage(holder.itemView, images.get(position), holder.itemView.getWidth(), true);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
