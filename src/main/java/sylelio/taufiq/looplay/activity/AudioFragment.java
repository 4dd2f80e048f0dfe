/*
 * Lists the device's music files in a swipe-to-refresh list with a text filter, and launches
 * AudioActivity for the chosen track. onViewCreated wires the RecyclerView, adapter, click
 * listener and refresh listener, then calls onRefresh once. onRefresh runs QueryAudioTask only
 * when storage read permission is granted. The task reads MediaStore off the main thread and hands
 * the rows to onPostExecute, which stores them as queriedAudios and shows them. searchAudio
 * filters queriedAudios into showedAudios, and setVisibility switches between the list and the
 * empty view after each change.
 */
package sylelio.taufiq.looplay.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.component.ImageUtility;
import sylelio.taufiq.looplay.component.LoopDialogFragment;
import sylelio.taufiq.looplay.databinding.FragmentAudioBinding;
import sylelio.taufiq.looplay.model.AudioModel;

public class AudioFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FragmentAudioBinding binding;
    private AudioAdapter audioAdapter;
    private ArrayList<AudioModel> queriedAudios;
    private ArrayList<AudioModel> showedAudios;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        audioAdapter = new AudioAdapter();
        binding.recyclerView.setAdapter(audioAdapter);

        // This is set in the same main-thread pass as setAdapter, before the list lays out any
        // row, so every holder created gets this listener.
        audioAdapter.setOnItemClickListener(new AudioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AudioModel audio) {
                // A plain tap starts playback with only the "audio" extra and no "loop" extra.
                Intent intent = new Intent(getContext(), AudioActivity.class);
                intent.putExtra("audio", audio);
                startActivity(intent);
            }

            @Override
            public void onLoopClick(AudioModel audio) {
                // Asks for a loop count first. OK starts AudioActivity with that count under
                // "loop", and cancel leaves the screen unchanged.
                LoopDialogFragment loopDialogFragment = new LoopDialogFragment();
                loopDialogFragment.setOnLoopClickListener(new LoopDialogFragment.OnLoopClickListener() {
                    @Override
                    public void onOkClick(int loop) {
                        Intent intent = new Intent(getContext(), AudioActivity.class);
                        intent.putExtra("audio", audio);
                        intent.putExtra("loop", loop);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                loopDialogFragment.show(getFragmentManager(), loopDialogFragment.getTag());
            }
        });

        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        binding.swipeRefreshLayout.setOnRefreshListener(this);

        // Starts as an empty list so that onRefresh without permission can still call size(). That
        // gives 0 and shows the empty view.
        showedAudios = new ArrayList<>();

        // Loads once when the view is created. Later loads come from the swipe gesture.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Without READ_EXTERNAL_STORAGE nothing is queried. The spinner stops, and the current
        // list decides what is visible; on first load that list is empty.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            binding.swipeRefreshLayout.setRefreshing(false);
            setVisibility(showedAudios.size());
        } else {
            // A new task is made on every refresh, because an AsyncTask instance can be executed
            // only once.
            new QueryAudioTask().execute();
        }
    }

    /**
     * Keeps rows whose name contains the keyword, ignoring case. For example, keyword "LoOp" keeps
     * "my_loop.mp3", and an empty keyword keeps every row. Before the first query finishes,
     * queriedAudios is null and the call does nothing.
     */
    public void searchAudio(String keyword) {
        if (queriedAudios != null) {
            ArrayList<AudioModel> searchedAudios = new ArrayList<>();
            for (AudioModel audio : queriedAudios) {
                if (audio.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    searchedAudios.add(audio);
                }
            }
            // The result is a new list, so queriedAudios stays complete and each later search
            // starts again from all rows.
            showedAudios = searchedAudios;
            audioAdapter.setItems(showedAudios);
            audioAdapter.notifyDataSetChanged();
            setVisibility(showedAudios.size());
        }
    }

    private class QueryAudioTask extends AsyncTask<Void, Void, ArrayList<AudioModel>> {

        // Taken on the main thread when the task is made; once the fragment is detached,
        // getContext() is null in doInBackground.
        private final ContentResolver contentResolver = getContext().getContentResolver();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            binding.swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected ArrayList<AudioModel> doInBackground(Void... params) {
            ArrayList<AudioModel> audios = new ArrayList<>();

            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

            String[] projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME};
            // Keeps only rows whose IS_MUSIC flag is non-zero.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;

            Cursor cursor = contentResolver.query(uri, projection, selection, null, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        AudioModel audio = new AudioModel();
                        // Column indexes follow the projection order: 0 is the file path and 1 is
                        // the display name.
                        audio.setData(cursor.getString(0));
                        audio.setName(cursor.getString(1));

                        // Runs in the background thread, so the album art lookup for each row
                        // stays off the main thread.
                        Bitmap albumArt = ImageUtility.getMiniAlbumArt(audio.getData());
                        audio.setAlbumArt(albumArt);

                        audios.add(audio);
                    } while (cursor.moveToNext());
                }
                // The cursor is closed after the loop. A null cursor leaves the returned list
                // empty.
                cursor.close();
            }

            return audios;
        }

        @Override
        protected void onPostExecute(ArrayList<AudioModel> audios) {
            super.onPostExecute(audios);

            queriedAudios = audios;
            // Both fields point at the same list, so a refresh drops any search filter that was
            // active.
            showedAudios = queriedAudios;
            audioAdapter.setItems(showedAudios);
            audioAdapter.notifyDataSetChanged();

            binding.swipeRefreshLayout.setRefreshing(false);
            setVisibility(showedAudios.size());
        }

    }

    /**
     * A size of 0 hides the list and shows frameLayoutEmpty. Any other size does the reverse.
     */
    private void setVisibility(int size) {
        if (size != 0) {
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.frameLayoutEmpty.setVisibility(View.GONE);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.frameLayoutEmpty.setVisibility(View.VISIBLE);
        }
    }

}
