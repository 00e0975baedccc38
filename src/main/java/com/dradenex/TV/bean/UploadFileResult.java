/*
 * Models the upload reply on top of the shared Result base. It holds three int counters and a Data
 * object that sorts the returned Sources into four lists. The two static filters are fastjson
 * property pre-filters bound to Sources. Serializing Sources through one of them writes only the
 * named fields and drops all the others. Both filters are single shared instances, so every caller
 * that uses one gets the same field set.
 */
package com.dradenex.TV.bean;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the upload server: how many files were sent (total) and stored (success), and their urls
 * by kind. The filters keep only the url fields when a list of Sources is sent on as JSON.
 */
public class UploadFileResult extends Result {
    /** Images: original and thumbnail url. */
    public static final SimplePropertyPreFilter sImagesFilter =
            new SimplePropertyPreFilter(Sources.class, "originalUrl", "thumbnailUrl");
    /** Audios and videos: the url and the file name. */
    public static final SimplePropertyPreFilter sAudioVideosFilter =
            new SimplePropertyPreFilter(Sources.class, "originalUrl", "originalFileName");

    private int total;
    private int success;
    /**
     * failure is its own field and is not worked out from total minus success; it holds whatever
     * value was set.
     */
    private int failure;
    /**
     * data stays null until it is set, so it must be checked before any of its lists is read.
     */
    private Data data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getFailure() {
        return failure;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Each of the four lists stays null until it is set. A caller that needs every file must
         * read all four lists, because nothing here merges them.
         */
        private List<Sources> images;
        private List<Sources> audios;
        private List<Sources> videos;
        private List<Sources> others;

        public List<Sources> getImages() {
            return images;
        }

        public void setImages(List<Sources> images) {
            this.images = images;
        }

        public List<Sources> getAudios() {
            return audios;
        }

        public void setAudios(List<Sources> audios) {
            this.audios = audios;
        }

        public List<Sources> getVideos() {
            return videos;
        }

        public void setVideos(List<Sources> videos) {
            this.videos = videos;
        }

        public List<Sources> getOthers() {
            return others;
        }

        public void setOthers(List<Sources> others) {
            this.others = others;
        }
    }

    public static class Sources implements Serializable {
        private String originalUrl;
        /**
         * thumbnailUrl is written only through sImagesFilter; sAudioVideosFilter leaves it out.
         */
        private String thumbnailUrl;
        /**
         * originalFileName is written only through sAudioVideosFilter; sImagesFilter leaves it
         * out.
         */
        private String originalFileName;
        /**
         * Neither static filter names status, so it never appears in JSON written through either
         * of them.
         */
        private int status;

        public String getOriginalUrl() {
            return originalUrl;
        }

        public void setOriginalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getOriginalFileName() {
            return originalFileName;
        }

        public void setOriginalFileName(String originalFileName) {
            this.originalFileName = originalFileName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
