// Stand-in for AliyunVidSts (com.aliyun.vodplayer.media): a minimal working replacement written for this project.
package com.aliyun.vodplayer.media;

/** The source of a video: its vid and the temporary credentials that may fetch it. */
public class AliyunVidSts {

    private String vid;
    private String acId;
    private String akSceret;
    private String securityToken;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getAcId() {
        return acId;
    }

    /** (Spelled as the callers spell it.) */
    public void setAkSceret(String akSceret) {
        this.akSceret = akSceret;
    }

    public String getAkSceret() {
        return akSceret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
