/*
 * Holds one resource entry of a room: an int type on the outer object plus an InformationDTO.
 * InformationDTO carries the title, text, picture paths, url, time, sharing flags and an optional
 * ResourceDTO with the file details. The whole three-level tree is Serializable, so it can go in
 * an Intent as one extra. type appears twice with different Java types, an int here and a String
 * inside InformationDTO, so comparing them needs a conversion.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A resource (file, image, video, notice) of a room.
 */
public class GroupResources implements Serializable {
    /**
     * This outer int type is separate from information.type, which is a String.
     */
    private int type;
    private InformationDTO information;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public InformationDTO getInformation() {
        return information;
    }

    public void setInformation(InformationDTO information) {
        this.information = information;
    }

    /**
     * Static nested, so it can be built and serialized without an outer GroupResources.
     */
    public static class InformationDTO implements Serializable {
        private String forwardId;
        private String nickname;
        private String title;
        private String text;
        /**
         * Null when not set; callers need a null check before iterating.
         */
        private List<String> picPath;
        private String url;
        private String type;
        private long time;
        /**
         * These are boxed, so an absent value stays null and not false or 0. Unboxing an unset
         * flag, as in getIsPublic() == 0, throws a NullPointerException.
         */
        private Boolean forward;
        private Integer isPublic;
        private Integer isMemberDownload;
        private Integer isWatchDownload;
        /**
         * Null for entries without file details.
         */
        private ResourceDTO resource;

        public String getForwardId() {
            return forwardId;
        }

        public void setForwardId(String forwardId) {
            this.forwardId = forwardId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getPicPath() {
            return picPath;
        }

        public void setPicPath(List<String> picPath) {
            this.picPath = picPath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** "1" file, "2" video, "3" picture (a string in the replies). */
        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public Boolean getForward() {
            return forward;
        }

        public void setForward(Boolean forward) {
            this.forward = forward;
        }

        public Integer getIsPublic() {
            return isPublic;
        }

        public void setIsPublic(Integer isPublic) {
            this.isPublic = isPublic;
        }

        public Integer getIsMemberDownload() {
            return isMemberDownload;
        }

        public void setIsMemberDownload(Integer isMemberDownload) {
            this.isMemberDownload = isMemberDownload;
        }

        public Integer getIsWatchDownload() {
            return isWatchDownload;
        }

        public void setIsWatchDownload(Integer isWatchDownload) {
            this.isWatchDownload = isWatchDownload;
        }

        public ResourceDTO getResource() {
            return resource;
        }

        public void setResource(ResourceDTO resource) {
            this.resource = resource;
        }

        /**
         * Holds the file details: the original file name and url, a second url, and two long
         * values, size and length. The code fixes no unit for either.
         */
        public static class ResourceDTO implements Serializable {
            private String oFileName;
            private String oUrl;
            private String url;
            private long size;
            /**
             * length is kept apart from size; both are 0 until set.
             */
            private long length;

            public String getoFileName() {
                return oFileName;
            }

            public void setoFileName(String oFileName) {
                this.oFileName = oFileName;
            }

            public String getoUrl() {
                return oUrl;
            }

            public void setoUrl(String oUrl) {
                this.oUrl = oUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public long getLength() {
                return length;
            }

            public void setLength(long length) {
                this.length = length;
            }

            public long getSize() {
                return size;
            }

            public void setSize(long size) {
                this.size = size;
            }
        }
    }
}
