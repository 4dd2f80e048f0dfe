/*
 * Carries one video item's path and display name; it is observable for data binding and parcelable
 * for intent extras. createFromParcel rebuilds it by reading data and then name, the order
 * writeToParcel uses, so the two must change together.
 */
package sylelio.taufiq.looplay.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;

import sylelio.taufiq.looplay.BR;

public class VideoModel extends BaseObservable implements Parcelable {

    private String data;
    private String name;

    public VideoModel() {
    }

    protected VideoModel(Parcel in) {
        data = in.readString();
        name = in.readString();
    }

    public static final Creator<VideoModel> CREATOR = new Creator<VideoModel>() {
        @Override
        public VideoModel createFromParcel(Parcel in) {
            return new VideoModel(in);
        }

        @Override
        public VideoModel[] newArray(int size) {
            return new VideoModel[size];
        }
    };

    @Bindable
    public String getData() {
        return data;
    }

    /**
     * Notifies bindings of this property only, after the field is set.
     */
    public void setData(String data) {
        this.data = data;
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

    @Override
    public int describeContents() {
        // 0: nothing special, such as file descriptors, is among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
        dest.writeString(name);
    }

}
