/*
 * Carries one audio item's path, display name and optional picture; it is observable for data
 * binding and parcelable, so it can travel in an intent extra. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so adding or reordering a field means
 * changing both.
 */
package sylelio.taufiq.looplay.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import sylelio.taufiq.looplay.BR;

public class AudioModel extends BaseObservable implements Parcelable {

    private String data;
    private String name;
    /**
     * May be null; AudioActivity then shows a grey drawable instead.
     */
    private Bitmap albumArt;

    public AudioModel() {
    }

    protected AudioModel(Parcel in) {
        data = in.readString();
        name = in.readString();
        // Bitmap is itself Parcelable, so the picture travels inside the parcel; a null picture is
        // written and read back as null.
        albumArt = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public static final Creator<AudioModel> CREATOR = new Creator<AudioModel>() {
        @Override
        public AudioModel createFromParcel(Parcel in) {
            return new AudioModel(in);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return new AudioModel[size];
        }
    };

    @Bindable
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
        // Each setter notifies listeners for its own property only.
        notifyPropertyChanged(BR.data);
    }

    @Bindable
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    @Bindable
    public Bitmap getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(Bitmap albumArt) {
        this.albumArt = albumArt;
        notifyPropertyChanged(BR.albumArt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(name);
        dest.writeParcelable(albumArt, flags);
    }

}
