// Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize): the share targets the project names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * This stub has only SINA, while Umeng's enum lists many platforms.
     */
    SINA
}
