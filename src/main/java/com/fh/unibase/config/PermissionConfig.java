/*
 * Permission kinds, each paired with a bit-flag code and a rationale text shown to the user.
 * Single permissions use distinct powers of two, so their codes can be combined with bitwise OR.
 */
package com.fh.unibase.config;

public enum PermissionConfig {

    ACCESS_FINE_LOCATION(0x01, "需要定位权限"),
    CAMERA(0x02, "需要相机权限"),
    STORAGE(0x04, "需要存储权限"),
    RECORD_AUDIO(0x08, "需要录音权限"),
    /**
     * Combined entries OR the single-bit codes: CAMERA.getCode() | RECORD_AUDIO.getCode() is 0x02 |
     * 0x08 = 0x0a.
     */
    CAMERA_AUDIO(CAMERA.getCode()|RECORD_AUDIO.getCode(),"摄像和录音的权限"),
    CAMERA_STORE(CAMERA.getCode()|STORAGE.getCode(),"需要相机和存储权限");
    private int code;
    private String rationale;

    public int getCode() {
        return code;
    }

    /**
     * These setters change the enum constant itself, so every user of that constant sees the new
     * value for the rest of the process.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getRationale() {
        return rationale;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    PermissionConfig(int code, String rationale){
        this.code = code;
        this.rationale = rationale;
    }
}
