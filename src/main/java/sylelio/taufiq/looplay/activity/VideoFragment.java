/*
 * Lists the device's video files in a swipe-to-refresh list with a text filter, and launches
 * VideoActivity for the chosen video. onViewCreated wires the RecyclerView, adapter, click
 * listener and refresh listener, then calls onRefresh once. onRefresh runs QueryVideoTask only
 * when storage read permission is granted. The task reads MediaStore off the main thread and hands
 * the rows to onPostExecute, which stores them as queriedVideos and shows them. searchVideo
 * filters queriedVideos into showedVideos, and setVisibility switches between the list and the
 * empty view after each change.
 */
package sylelio.taufiq.looplay.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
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
import sylelio.taufiq.looplay.component.LoopDialogFragment;
import sylelio.taufiq.looplay.databinding.FragmentVideoBinding;
import sylelio.taufiq.looplay.model.VideoModel;

public class VideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private FragmentVideoBinding binding;
    private VideoAdapter videoAdapter;
    private ArrayList<VideoModel> queriedVideos;
    private ArrayList<VideoModel> showedVideos;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        videoAdapter = new VideoAdapter();
        binding.recyclerView.setAdapter(videoAdapter);

        // This is set in the same main-thread pass as setAdapter, before the list lays out any
        // row, so every holder created gets this listener.
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoModel video) {
                // A plain tap starts playback with only the "video" extra and no "loop" extra.
                Intent intent = new Intent(getContext(), VideoActivity.class);
                intent.putExtra("video", video);
                startActivity(intent);
            }

            @Override
            public void onLoopClick(VideoModel video) {
                // Asks for a loop count first. OK starts VideoActivity with that count under
                // "loop", and cancel leaves the screen unchanged.
                LoopDialogFragment loopDialogFragment = new LoopDialogFragment();
                loopDialogFragment.setOnLoopClickListener(new LoopDialogFragment.OnLoopClickListener() {
                    @Override
                    public void onOkClick(int loop) {
                        Intent intent = new Intent(getContext(), VideoActivity.class);
                        intent.putExtra("video", video);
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

        // Starts as an empty list so that onRefresh without permission can still call size(),
        // which gives 0 and shows the empty view.
        showedVideos = new ArrayList<>();

        // Loads once when the view is created. Later loads come from the swipe gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Without READ_EXTERNAL_STORAGE nothing is queried. The spinner stops, and the current
        // list decides what is visible.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            binding.swipeRefreshLayout.setRefreshing(false);
            setVisibility(showedVideos.size());
        } else {
            // A new task is made on every refresh, because an AsyncTask instance can be executed
            // only once.
            new QueryVideoTask().execute();
        }
    }

    /**
     * Keeps rows whose name contains the keyword, ignoring case, so an empty keyword keeps every
     * row. Before the first query finishes, queriedVideos is null and the call does nothing.
     */
    public void searchVideo(String keyword) {
        if (queriedVideos != null) {
            ArrayList<VideoModel> searchedVideos = new ArrayList<>();
            for (VideoModel video : queriedVideos) {
                if (video.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    searchedVideos.add(video);
                }
            }
            // The result is a new list, so queriedVideos stays complete and each later search
            // starts again from all rows.
            showedVideos = searchedVideos;
            videoAdapter.setItems(showedVideos);
            videoAdapter.notifyDataSetChanged();
            setVisibility(showedVideos.size());
        }
    }

    private class QueryVideoTask extends AsyncTask<Void, Void, ArrayList<VideoModel>> {

        // Taken on the main thread when the task is made; once the fragment is detached,
        // getContext() is null in doInBackground.
        private final ContentResolver contentResolver = getContext().getContentResolver();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            binding.swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected ArrayList<VideoModel> doInBackground(Void... voids) {
            ArrayList<VideoModel> videos = new ArrayList<>();

            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

            String[] projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
            String sortOrder = MediaStore.Video.Media.DISPLAY_NAME;

            // The selection is null, so every video row is returned, sorted by display name.
            Cursor cursor = contentResolver.query(uri, projection, null, null, sortOrder);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        VideoModel video = new VideoModel();
                        // Column indexes follow the projection order: 0 is the file path and 1 is
                        // the display name. No thumbnail is made here, because the adapter loads
                        // it from the path.
                        video.setData(cursor.getString(0));
                        video.setName(cursor.getString(1));

                        videos.add(video);
                    } while (cursor.moveToNext());
                }
                // The cursor is closed after the loop. A null cursor leaves the returned list
                // empty.
                cursor.close();
            }

            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoModel> videos) {
            super.onPostExecute(videos);

            queriedVideos = videos;
            // Both fields point at the same list, so a refresh drops any search filter that was
            // active.
            showedVideos = queriedVideos;
            videoAdapter.setItems(showedVideos);
            videoAdapter.notifyDataSetChanged();

            binding.swipeRefreshLayout.setRefreshing(false);
            setVisibility(showedVideos.size());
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
