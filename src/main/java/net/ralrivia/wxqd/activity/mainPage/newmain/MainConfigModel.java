/*
 * Holds a nested configuration result as plain getters and setters with no logic of its own. The
 * top level keeps a lastTime string and a DataListModel, which holds a need_update string, a
 * VersionModel and a ConfigModel, whose IndexModel carries three strings. Every leaf value is a
 * String, so any number or yes/no value in it must be parsed by the caller. The nested types are
 * non-static inner classes, so creating one outside this class needs an enclosing MainConfigModel
 * instance.
 */
package net.ralrivia.wxqd.activity.mainPage.newmain;

public class MainConfigModel {
    /**
     * Kept as a plain string; nothing here parses or checks its format, and it is null until set.
     */
    private String lastTime;
    private DataListModel dataList;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }


    public DataListModel getDataList() {
        return dataList;
    }

    public void setDataList(DataListModel dataList) {
        this.dataList = dataList;
    }

    /**
     * Inner, not static: each instance keeps a hidden reference to the MainConfigModel that
     * created it.
     */
    public class DataListModel{
        private  String need_update;
        private VersionModel version;
        private ConfigModel config;

        public String getNeed_update() {
            return need_update;
        }

        public void setNeed_update(String need_update) {
            this.need_update = need_update;
        }

        public VersionModel getVersion() {
            return version;
        }

        public void setVersion(VersionModel version) {
            this.version = version;
        }

        public ConfigModel getConfig() {
            return config;
        }

        public void setConfig(ConfigModel config) {
            this.config = config;
        }
    }

    public class ConfigModel{
        private IndexModel index;

        public IndexModel getIndex() {
            return index;
        }

        public void setIndex(IndexModel index) {
            this.index = index;
        }
    }


    /**
     * The three strings are stored as given; no default is applied, so unset fields read as null.
     */
    public class IndexModel{
        private String huandeng;

        private String guangbo;

        private String morebtn;

        public String getMorebtn() {
            return morebtn;
        }

        public void setMorebtn(String morebtn) {
            this.morebtn = morebtn;
        }


        public String getHuandeng() {
            return huandeng;
        }

        public void setHuandeng(String huandeng) {
            this.huandeng = huandeng;
        }

        public String getGuangbo() {
            return guangbo;
        }

        public void setGuangbo(String guangbo) {
            this.guangbo = guangbo;
        }
    }


    /**
     * All fields are strings, so version and forced_update compare as text unless a caller parses
     * them. Both ios_url and andr_url are kept, and no choice between them is made here.
     */
    public class VersionModel{
        private String id;

        private String title;

        private String version;

        private String description;

        private String platform;

        private String forced_update;

        private String ios_url;

        private String andr_url;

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

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getForced_update() {
            return forced_update;
        }

        public void setForced_update(String forced_update) {
            this.forced_update = forced_update;
        }

        public String getIos_url() {
            return ios_url;
        }

        public void setIos_url(String ios_url) {
            this.ios_url = ios_url;
        }

        public String getAndr_url() {
            return andr_url;
        }

        public void setAndr_url(String andr_url) {
            this.andr_url = andr_url;
        }

    }



}
