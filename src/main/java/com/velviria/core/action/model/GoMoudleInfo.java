package com.velviria.core.action.model;

public class GoMoudleInfo {
    public String moudleName;
    /*
     * 给模块的数据
     */
    public String sendData;

    public GoMoudleInfo() {
    }

    public GoMoudleInfo(String moudleName) {
        this.moudleName = moudleName;
    }

    public GoMoudleInfo(String moudleName, String sendData) {
        this.moudleName = moudleName;
        this.sendData = sendData;
    }
}
