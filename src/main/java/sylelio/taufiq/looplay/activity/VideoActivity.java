/*
 * Plays the video item from the intent with a MediaPlayer, drawing onto the SurfaceView once its
 * surface exists, and starts playback right after prepare(). The seek bar runs in milliseconds of
 * the duration, and a handler re-posts updateTime every second to move it; play() and
 * stopUpdates() switch the button icon and that runnable together. onCompletion uses the loop
 * field to choose between stopping and playing again. Taps on the video toggle the toolbar and
 * controller, and onDestroy removes the runnable before releasing the player it reads.
 */
package sylelio.taufiq.looplay.activity;

import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Locale;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.component.ExecutableCommand;
import sylelio.taufiq.looplay.component.LoopDialogFragment;
import sylelio.taufiq.looplay.databinding.ActivityVideoBinding;
import sylelio.taufiq.looplay.model.VideoModel;

/**
 * Plays the "video" extra on the SurfaceView "loop" times, 0 being endless; with no "loop" it plays
 * once.
 */
public class VideoActivity extends AppCompatActivity implements ExecutableCommand, MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "VideoActivity";

    private ActivityVideoBinding binding;
    /**
     * Prepared in onCreate and released in onDestroy; its display is attached later, from
     * surfaceCreated.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Changed only through setLoop, so textViewLoop always shows it.
     */
    private int loop;
    private Handler handler = new Handler();
    // Moves the seek bar and the current time along while the file plays.
    private Runnable updateTime = new Runnable() {
        @Override
        public void run() {
            showCurrentTime(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video);
        binding.setCommand(this);

        VideoModel video = getIntent().getParcelableExtra("video");
        binding.textViewTitle.setText(video.getName());
        // play() in onCreate can run before the surface exists; this callback hands the holder to
        // the player once the surface is created.
        binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        // Needs the binding set above; a missing extra gives 1, one play.
        setLoop(getIntent().getIntExtra("loop", 1));

        // finish() does not end onCreate, so the return keeps the listeners and play() away from a
        // player that failed to open.
        try {
            mediaPlayer.setDataSource(video.getData());
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e(TAG, "Cannot play " + video.getData(), e);
            finish();
            return;
        }
        mediaPlayer.setOnCompletionListener(this);
        // Progress is in ms: a 3000 ms video gives max 3000, the same unit seekTo takes.
        binding.seekBarTime.setMax(mediaPlayer.getDuration());
        binding.seekBarTime.setOnSeekBarChangeListener(this);
        binding.textViewDurationTime.setText(formatTime(mediaPlayer.getDuration()));
        play();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(updateTime);
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onCommandExecuted(View view) {
        if (view.getId() == R.id.surfaceView) {
            // A tap on the video shows or hides the toolbar and the controller together.
            int visibility = binding.linearLayoutToolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            binding.linearLayoutToolbar.setVisibility(visibility);
            binding.constraintLayoutController.setVisibility(visibility);
        } else if (view.getId() == R.id.imageViewBack) {
            finish();
        } else if (view.getId() == R.id.fabPlay) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Pausing also stops the ticks, so the bar holds the paused position.
                stopUpdates();
            } else {
                play();
            }
        } else if (view.getId() == R.id.frameLayoutLoop) {
            // OK replaces the remaining count at once, even in the middle of a play; cancel keeps
            // it.
            LoopDialogFragment loopDialogFragment = new LoopDialogFragment();
            loopDialogFragment.setOnLoopClickListener(new LoopDialogFragment.OnLoopClickListener() {
                @Override
                public void onOkClick(int loop) {
                    setLoop(loop);
                }

                @Override
                public void onCancelClick() {
                }
            });
            loopDialogFragment.show(getSupportFragmentManager(), loopDialogFragment.getTag());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // loop counts the plays left including this one; 0 never runs out.
        if (loop == 1) {
            // Ticks stop before the last update so that no pending one follows it; the bar and
            // clock are then pinned to the full length.
            stopUpdates();
            showCurrentTime(mediaPlayer.getDuration());
        } else {
            // With loop 2 the video plays twice: the first completion sets 1 and replays, and the
            // next one stops. 0 is never decremented.
            if (loop > 1) {
                setLoop(loop - 1);
            }
            play();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // showCurrentTime's setProgress also calls here with fromUser false; seeking on that would
        // jump the player to its own position every second.
        if (fromUser) {
            mediaPlayer.seekTo(progress);
            binding.textViewCurrentTime.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void play() {
        mediaPlayer.start();
        binding.fabPlay.setImageResource(R.drawable.ic_pause);
        // Clearing first avoids two update chains when play() follows a tick that is still queued,
        // as from onCompletion or the button.
        handler.removeCallbacks(updateTime);
        handler.post(updateTime);
    }

    private void stopUpdates() {
        binding.fabPlay.setImageResource(R.drawable.ic_play);
        handler.removeCallbacks(updateTime);
    }

    private void setLoop(int loop) {
        this.loop = loop;
        binding.textViewLoop.setText(loop == 0 ? "\u221E" : String.valueOf(loop));
    }

    private void showCurrentTime(int position) {
        binding.seekBarTime.setProgress(position);
        binding.textViewCurrentTime.setText(formatTime(position));
    }

    private static String formatTime(int millis) {
        // Minutes keep growing past 59: 65000 ms gives 1 and 65 % 60 = 5, so "1:05"; 3700000 ms
        // gives "61:40".
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

}
