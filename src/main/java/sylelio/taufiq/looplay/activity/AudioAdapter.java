/*
 * Shows a list of AudioModel rows, each inflated from item_audio through data binding.
 * onBindViewHolder pushes the model into the row's binding and picks either its album art or a
 * fallback drawable. The view holder is registered as the row's command and turns taps into calls
 * on the OnItemClickListener. setItems only swaps the list reference, so the caller has to notify
 * the adapter afterwards.
 */
package sylelio.taufiq.looplay.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.component.ExecutableCommand;
import sylelio.taufiq.looplay.component.GlideApp;
import sylelio.taufiq.looplay.databinding.ItemAudioBinding;
import sylelio.taufiq.looplay.model.AudioModel;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioViewHolder> {

    private ArrayList<AudioModel> items;
    private OnItemClickListener onItemClickListener;

    public void setItems(ArrayList<AudioModel> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row to the parent itself.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_audio, parent, false);
        // Each holder captures the listener when it is created, so a listener set later reaches
        // only holders created after that.
        return new AudioViewHolder(viewDataBinding, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, int position) {
        AudioModel audio = items.get(position);
        holder.bind(audio);
        // Stored so that a tap on a recycled row reports the model it shows now, not the one it
        // showed before.
        holder.audio = audio;

        Bitmap albumArt = audio.getAlbumArt();
        // Rows that carry a bitmap use it directly. Rows without one get the grey album drawable
        // through Glide, with a grey color shown while it loads.
        if (albumArt != null) {
            holder.binding.imageViewAlbumArt.setImageBitmap(albumArt);
        } else {
            GlideApp.with(holder.binding.imageViewAlbumArt.getContext())
                    .load(R.drawable.album_art_grey)
                    .placeholder(R.color.grey300)
                    .centerCrop()
                    .into(holder.binding.imageViewAlbumArt);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first query finishes, counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {

        void onItemClick(AudioModel audio);

        void onLoopClick(AudioModel audio);

    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder implements ExecutableCommand {

        private ItemAudioBinding binding;
        private OnItemClickListener onItemClickListener;
        private AudioModel audio;

        public AudioViewHolder(ViewDataBinding viewDataBinding, OnItemClickListener onItemClickListener) {
            super(viewDataBinding.getRoot());
            binding = (ItemAudioBinding) viewDataBinding;
            // Registers this holder as the binding's command variable, so the layout can call back
            // onCommandExecuted.
            binding.setCommand(this);
            this.onItemClickListener = onItemClickListener;
        }

        public void bind(AudioModel audio) {
            binding.setAudio(audio);
            // Applies the new model at once rather than on the next frame, so the row is measured
            // with its current content.
            binding.executePendingBindings();
        }

        @Override
        public void onCommandExecuted(View view) {
            // Dispatches by the id of the clicked view: the content area goes to onItemClick and
            // the loop icon to onLoopClick. Any other id is ignored.
            if (view.getId() == R.id.linearLayoutContent) {
                onItemClickListener.onItemClick(audio);
            } else if (view.getId() == R.id.imageViewLoop) {
                onItemClickListener.onLoopClick(audio);
            }
        }

    }

}
