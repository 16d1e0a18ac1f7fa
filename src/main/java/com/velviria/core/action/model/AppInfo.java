package com.velviria.core.action.model;

public class AppInfo {
    public String title;
    public String desc;
    public String url;
    public String packname;
    public String version;

    public AppInfo() {
    }

    public AppInfo(String title, String desc, String url, String packname, String version) {
        this.title = title;
        this.desc = desc;
        this.url = url;
        this.packname = packname;
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", packname='" + packname + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
