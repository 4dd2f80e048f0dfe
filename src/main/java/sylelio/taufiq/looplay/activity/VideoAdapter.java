/*
 * Shows a list of VideoModel rows, each inflated from item_video through data binding.
 * onBindViewHolder pushes the model into the row's binding and has Glide load a thumbnail from the
 * video's path. The view holder is registered as the row's command and turns taps into calls on
 * the OnItemClickListener. setItems only swaps the list reference, so the caller has to notify the
 * adapter afterwards.
 */
package sylelio.taufiq.looplay.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.component.ExecutableCommand;
import sylelio.taufiq.looplay.component.GlideApp;
import sylelio.taufiq.looplay.databinding.ItemVideoBinding;
import sylelio.taufiq.looplay.model.VideoModel;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    private ArrayList<VideoModel> items;
    private OnItemClickListener onItemClickListener;

    public void setItems(ArrayList<VideoModel> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_video, parent, false);
        // Each holder captures the listener when it is created, so a listener set later reaches
        // only holders created after that.
        return new VideoViewHolder(viewDataBinding, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoModel video = items.get(position);
        holder.bind(video);
        // Stored so that a tap on a recycled row reports the video it shows now.
        holder.video = video;

        // Glide loads the thumbnail from the file path in getData, showing a grey color until it
        // is ready.
        GlideApp.with(holder.binding.imageViewThumbnail.getContext())
                .load(video.getData())
                .placeholder(R.color.grey300)
                .centerCrop()
                .into(holder.binding.imageViewThumbnail);
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first query finishes, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {

        void onItemClick(VideoModel video);

        void onLoopClick(VideoModel video);

    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder implements ExecutableCommand {

        private ItemVideoBinding binding;
        private OnItemClickListener onItemClickListener;
        private VideoModel video;

        public VideoViewHolder(ViewDataBinding viewDataBinding, OnItemClickListener onItemClickListener) {
            super(viewDataBinding.getRoot());
            binding = (ItemVideoBinding) viewDataBinding;
            // Registers this holder as the binding's command variable, so the layout can call back
            // onCommandExecuted.
            binding.setCommand(this);
            this.onItemClickListener = onItemClickListener;
        }

        public void bind(VideoModel video) {
            binding.setVideo(video);
            // Applies the new model at once rather than on the next frame, so the row is measured
            // with its current content.
            binding.executePendingBindings();
        }

        @Override
        public void onCommandExecuted(View view) {
            // Dispatches by the id of the clicked view: the content area goes to onItemClick and
            // the loop icon to onLoopClick. Any other id is ignored.
            if (view.getId() == R.id.linearLayoutContent) {
                onItemClickListener.onItemClick(video);
            } else if (view.getId() == R.id.imageViewLoop) {
                onItemClickListener.onLoopClick(video);
            }
        }

    }

}
