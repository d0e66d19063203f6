package com.quararen.base.been;

/**
 * The develop config: the web/api base and the IM big group.
 */
public class IMDevelopBean {
    private String new_main;
    private String imBigGroupID;

    public String getNew_main() {
        return new_main;
    }

    public String getImBigGroupID() {
        return imBigGroupID;
    }
}
