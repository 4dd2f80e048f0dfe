/*
 * Sets up a two-page ViewPager with tabs, with an AudioFragment at position 0 and a VideoFragment
 * at 1, and keeps its own references to those two fragments. After every change, the text in the
 * search field goes to both fragments, and a granted storage permission makes both refresh. The
 * fragment fields are filled in onCreate before the text listener is attached and before any
 * permission result can arrive, and both of those later paths rely on that.
 */
package sylelio.taufiq.looplay.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;

import sylelio.taufiq.looplay.R;
import sylelio.taufiq.looplay.databinding.ActivityMainBinding;

/**
 * Shows the audio and the video list as two tabs, filters both with the search field, and asks for
 * the storage permission that the lists need.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_READ_EXTERNAL_STORAGE = 1;

    private AudioFragment audioFragment;
    private VideoFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager holds no fragment for the position;
                // positions are only 0 and 1 because getCount is 2.
                return position == 0 ? new AudioFragment() : new VideoFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.audio : R.string.video);
            }
        };
        binding.viewPager.setAdapter(adapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        // Takes both pages now, new or restored, so that search and the permission reach them.
        adapter.startUpdate(binding.viewPager);
        // instantiateItem reuses a fragment found under the page's tag and otherwise adds the one
        // getItem builds. finishUpdate commits those adds, so the three calls must stay in this
        // order.
        audioFragment = (AudioFragment) adapter.instantiateItem(binding.viewPager, 0);
        videoFragment = (VideoFragment) adapter.instantiateItem(binding.viewPager, 1);
        adapter.finishUpdate(binding.viewPager);

        binding.editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                audioFragment.searchAudio(s.toString());
                videoFragment.searchVideo(s.toString());
            }
        });

        // When the permission is already held, no request is made and no refresh is triggered
        // here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, refreshes nothing; only the
        // first result is checked because only one permission was asked for.
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            audioFragment.onRefresh();
            videoFragment.onRefresh();
        }
    }

}
