package com.quararen.base.imgpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.R;
import com.quararen.base.utils.ImageLoader;

import java.util.List;

/**
 * Shows a list of image paths as grid cells, loading each one through ImageLoader into the cell's
 * ImageView. It reports a tap by adapter position to a single listener. The list is kept by
 * reference, so the owner changes it and then notifies the adapter.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ItemViewHolder> {
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imageView = itemView.findViewById(R.id.image_view);
        }
        @Override
        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION (-1) while the layout is changing; such a
            // tap is not passed on.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // The position is passed without mapping, so the listener indexes its own copy of
                // the same list.
                itemClickListener.onItemClick(position);
            }
        }
    }
    /**
     * Each adapter holds its own listener, so no closed activity is kept by a static field.
     */
    private OnItemClickListener itemClickListener;
    private Context context;  //设置为上下文对象
    /**
     * Not copied, so it always reflects the owner's current contents.
     */
    private final List<String> items;
    public AlbumAdapter(@NonNull Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.base_item_album, parent, false)
        );
    }
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ImageLoader.load(context, items.get(position), holder.imageView);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
