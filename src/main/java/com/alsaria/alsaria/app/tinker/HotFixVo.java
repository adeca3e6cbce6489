/*
 * Model for a remotely fetched hot-fix answer: a hasValue flag plus a nested response carrying the
 * patch version, download address, an rsa string and two string flags for new package and revert.
 * Both classes are plain get/set holders whose toString lists every field. Nothing here parses or
 * checks values, so callers must test hasValue and a non-null data before reading the nested
 * fields.
 */
package com.alsaria.alsaria.app.tinker;

import com.alsaria.base.bean.BaseModel;

/**
 * 远程拉取补丁的bean
 *
 */
public class HotFixVo extends BaseModel {
    private boolean hasValue;
    private RopHotfixResponse data;

    public boolean isHasValue() {
        return hasValue;
    }

    public void setHasValue(boolean hasValue) {
        this.hasValue = hasValue;
    }

    public RopHotfixResponse getData() {
        return data;
    }

    @Override
    public String toString() {
        return "HotFixVo{" +
                "hasValue=" + hasValue +
                ", data=" + data +
                '}';
    }

    public void setData(RopHotfixResponse data) {
        this.data = data;
    }

    /**
     * Fields are package-private with no initialisers, so each stays null until its setter runs.
     * isNewPackage and isRevert are strings rather than booleans, so callers compare text.
     */
    public static class RopHotfixResponse {
        String version;
        String fileUrl;
        String rsa;
        String isNewPackage;
        String isRevert;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Null fields print as the word null inside the quotes, because string concatenation
            // turns a null reference into that text.
            return "RopHotfixResponse{" +
                    "version='" + version + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", rsa='" + rsa + '\'' +
                    ", isNewPackage='" + isNewPackage + '\'' +
                    ", isRevert='" + isRevert + '\'' +
                    '}';
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getRsa() {
            return rsa;
        }

        public void setRsa(String rsa) {
            this.rsa = rsa;
        }

        public String getIsNewPackage() {
            return isNewPackage;
        }

        public void setIsNewPackage(String isNewPackage) {
            this.isNewPackage = isNewPackage;
        }

        public String getIsRevert() {
            return isRevert;
        }

        public void setIsRevert(String isRevert) {
            this.isRevert = isRevert;
        }
    }
}
