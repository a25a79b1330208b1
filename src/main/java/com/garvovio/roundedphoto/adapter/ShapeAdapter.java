package com.garvovio.roundedphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvovio.roundedphoto.R;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Integer> thumbIds;

    public ShapeAdapter(Context context, ArrayList<Integer> thumbIds) {
        this.context = context;
        this.thumbIds = thumbIds;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((ImageView) LayoutInflater.from(this.context).inflate(R.layout.shape_item, parent, false));
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(this.thumbIds.get(position));
    }

    public int getItemCount() {
        return this.thumbIds.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
