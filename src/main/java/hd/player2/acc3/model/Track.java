/*
 * Holds one video as ten strings and one boolean, with accessors and Parcelable support. The
 * Parcel constructor and writeToParcel must handle the fields in the same order, so a new field
 * has to go into the same place in both. albumId and video have setters but no getters here. They
 * are only set and carried through parcels.
 */
package hd.player2.acc3.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video as the lists, the menus and the player pass it around. It travels between screens as
 * an intent extra (alone or in an ArrayList), hence Parcelable.
 */
public class Track implements Parcelable {

    /**
     * For media-store videos this is the store's _ID. MySql matches it against
     * MediaStore.Video.Media._ID when renaming or removing a video.
     */
    private String id;
    private String title;
    private String type;
    private String albumId;
    private String duration;
    private String publisgedAt;
    private String channelTitle;
    private String channelId;
    /**
     * A file path, which the player passes to VideoView.setVideoPath and the thumbnail loader
     * decodes.
     */
    private String path;
    private String thumbnailURL;
    /**
     * MySql.getFavorites sets this to true on every track it reads.
     */
    private boolean video;

    public Track() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any mismatch shifts every later
     * field into the wrong one.
     */
    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        albumId = in.readString();
        duration = in.readString();
        publisgedAt = in.readString();
        channelTitle = in.readString();
        channelId = in.readString();
        path = in.readString();
        thumbnailURL = in.readString();
        // The boolean travels as one byte, and any non-zero value reads back as true.
        video = in.readByte() != 0;
    }

    /**
     * The platform finds this public static field by the name CREATOR when it unparcels a Track,
     * for example in getParcelableArrayListExtra.
     */
    public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            // Returns an array of nulls of the given size, which the platform then fills.
            return new Track[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because a Track holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(albumId);
        dest.writeString(duration);
        dest.writeString(publisgedAt);
        dest.writeString(channelTitle);
        dest.writeString(channelId);
        dest.writeString(path);
        dest.writeString(thumbnailURL);
        // true is written as 1 and false as 0, which the constructor's non-zero test reads back.
        dest.writeByte((byte) (video ? 1 : 0));
    }

    /**
     * The name shown for the track: its title.
     */
    public String getName() {
        return title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * For local videos this holds the dimensions as "width_height".
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublisgedAt() {
        return publisgedAt;
    }

    public void setPublisgedAt(String publisgedAt) {
        this.publisgedAt = publisgedAt;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
