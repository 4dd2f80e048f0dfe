/*
 * Maps layout resource ids and layout tag strings to generated binding classes, and
 * bindable-property ids back to their names. getLayoutId turns a root view tag such as
 * "layout/item_audio_0" into R.layout.item_audio. getDataBinder then calls the bind method of the
 * matching binding class with the view and the component. convertBrIdToString reads a fixed name
 * table whose positions follow the BR constants. Layouts not listed here give null from
 * getDataBinder and 0 from getLayoutId.
 */
package android.databinding;

import android.view.View;

import sylelio.taufiq.looplay.R;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;

  public DataBinderMapper() {
  }

  /**
   * Each of the eight listed layouts maps to its own binding class. Any other id falls through the
   * switch and the method returns null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    switch(layoutId) {
      case R.layout.activity_audio:
        return sylelio.taufiq.looplay.databinding.ActivityAudioBinding.bind(view, component);
      case R.layout.activity_main:
        return sylelio.taufiq.looplay.databinding.ActivityMainBinding.bind(view, component);
      case R.layout.activity_video:
        return sylelio.taufiq.looplay.databinding.ActivityVideoBinding.bind(view, component);
      case R.layout.fragment_audio:
        return sylelio.taufiq.looplay.databinding.FragmentAudioBinding.bind(view, component);
      case R.layout.fragment_loop:
        return sylelio.taufiq.looplay.databinding.FragmentLoopBinding.bind(view, component);
      case R.layout.fragment_video:
        return sylelio.taufiq.looplay.databinding.FragmentVideoBinding.bind(view, component);
      case R.layout.item_audio:
        return sylelio.taufiq.looplay.databinding.ItemAudioBinding.bind(view, component);
      case R.layout.item_video:
        return sylelio.taufiq.looplay.databinding.ItemVideoBinding.bind(view, component);
    }
    return null;
  }

  /**
   * Returns null for every layout id and view array.
   */
  ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    return null;
  }

  int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    // The hash only narrows the tag to one case. Different strings can share a hash code, so
    // equals checks the whole string, and a mismatch breaks out to return 0.
    switch(code) {
      case -1990032547: {
        if(tag.equals("layout/fragment_audio_0")) {
              return sylelio.taufiq.looplay.R.layout.fragment_audio;
        }
        break;
      }
      case -1240832740: {
        if(tag.equals("layout/activity_audio_0")) {
              return sylelio.taufiq.looplay.R.layout.activity_audio;
        }
        break;
      }
      case -1001407169: {
        if(tag.equals("layout/fragment_loop_0")) {
              return sylelio.taufiq.looplay.R.layout.fragment_loop;
        }
        break;
      }
      case -875993406: {
        if(tag.equals("layout/fragment_video_0")) {
              return sylelio.taufiq.looplay.R.layout.fragment_video;
        }
        break;
      }
      case -398027872: {
        if(tag.equals("layout/item_audio_0")) {
              return sylelio.taufiq.looplay.R.layout.item_audio;
        }
        break;
      }
      case -126793599: {
        if(tag.equals("layout/activity_video_0")) {
              return sylelio.taufiq.looplay.R.layout.activity_video;
        }
        break;
      }
      case 423753077: {
        if(tag.equals("layout/activity_main_0")) {
              return sylelio.taufiq.looplay.R.layout.activity_main;
        }
        break;
      }
      case 716011269: {
        if(tag.equals("layout/item_video_0")) {
              return sylelio.taufiq.looplay.R.layout.item_video;
        }
        break;
      }
    }
    return 0;
  }

  String convertBrIdToString(int id) {
    // Ids are array indexes, so id 2 returns "audio", matching BR.audio = 2. Negative or too-large
    // ids return null instead of throwing.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Keeping the table in a nested class means the JVM initializes it the first time
   * convertBrIdToString reads sKeys.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[]{
      "_all",
      "albumArt",
      "audio",
      "command",
      "data",
      "name",
      "thumbnail",
      "video"};
  }
}
