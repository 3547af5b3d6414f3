/*
 * Plain holder for one promoted app; app_id has a setter but no getter, while the other three
 * fields have both.
 */
package in.hindi.live.tv.channel.dataModel;

/**
 * One promoted app of the config answer's appData array.
 */
public class AppData {

    /**
     * The tests expect apps whose app_id is empty to be left out of the more-apps grid.
     */
    public String app_id, app_name, app_icon, app_url;

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }
}
