/*
 * Plain holder for one channel, with a getter and setter per field; ListActivity fills each field
 * from the JSON key of the same name.
 */
package in.hindi.live.tv.channel.dataModel;

/**
 * One channel of the config answer's channelData array.
 */
public class ChannelData {

    /**
     * A channel entry missing any of these five keys makes ListActivity's getString throw, so the
     * screen shows the server error instead of a partial grid.
     */
    public String channel_name, channel_logo, logo_scale_type, view_type, channel_youtube_id;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public void setChannel_logo(String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public String getLogo_scale_type() {
        return logo_scale_type;
    }

    public void setLogo_scale_type(String logo_scale_type) {
        this.logo_scale_type = logo_scale_type;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getChannel_youtube_id() {
        return channel_youtube_id;
    }

    public void setChannel_youtube_id(String channel_youtube_id) {
        this.channel_youtube_id = channel_youtube_id;
    }
}
