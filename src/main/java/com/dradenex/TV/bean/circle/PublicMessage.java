/*
 * Models a circle or short-video message as a serializable record whose body, counts, praises and
 * comments are nested objects. Besides plain accessors it offers derived reads: the first video or
 * image of the body, which is null or 0 when the body or list is missing, and all comment texts
 * joined into one line. The praise and comment count accessors go through a Count that is created
 * on first use, so they work even when no count came with the message. getCount still returns the
 * raw field, which may be null.
 */
package com.dradenex.TV.bean.circle;

import android.text.TextUtils;
import com.dradenex.TV.bean.message.MucRoom;

import java.io.Serializable;
import java.util.List;

/**
 * A circle / short-video message (msg/get, msg/list...) with its body (text and resources),
 * counts, praises and comments. Collections are shown through it too (emojiId, fileName).
 */
public class PublicMessage implements Serializable {
    private String messageId;
    private String userId;
    private String nickName;
    private long time;
    private String cityName;
    private String title;
    private String url;
    private String fileName;
    private String emojiId;
    /**
     * isPraise, isAllowComment, visible, play and isColletionVideo are stored as raw ints, each 0
     * by default; no accessor here turns them into booleans.
     */
    private int isPraise;
    private int isAllowComment;
    private int visible;
    /**
     * This play field is separate from Count.play, and setting one does not change the other.
     */
    private int play;
    private int isColletionVideo;
    /**
     * isExistAttention is kept as a String, unlike the int flags above.
     */
    private String isExistAttention;
    private String musicName;
    private String goodsTitle;
    private String goodsUrl;
    /**
     * price and saleNum are Strings passed through as given, with no number parsing.
     */
    private String price;
    private String saleNum;
    private Body body;
    /**
     * count may be null; count() fills it in on first use by the praise or comment accessors.
     */
    private Count count;
    private List<Praise> praises;
    private List<Comment> comments;
    private List<MucRoom> fansGroup;
    /**
     * No method here reads or derives select or sameDate; they change only through their setters
     * and default to false.
     */
    private boolean select;
    private boolean sameDate;

    // body types
    public static final int TYPE_TEXT = 1;
    /**
     * Like TYPE_TEXT, these are plain numbers; no method in this class compares Body.type with any
     * of them.
     */
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_VIDEO = 4;
    public static final int TYPE_FILE = 5;

    /**
     * Returns the first resource, or null for both a null list and an empty one, so each getter
     * below needs only one null check. Example: images == [] gives null, and images == [a, b]
     * gives a.
     */
    private Resource first(List<Resource> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Null when body is null, when videos is null or empty, or when the first video has no
     * originalUrl.
     */
    public String getFirstVideo() {
        Resource r = body == null ? null : first(body.videos);
        return r == null ? null : r.originalUrl;
    }

    /**
     * Falls back to 0 because the result is a primitive long, so 0 means either no video or a
     * video whose size is 0.
     */
    public long getFirstVideoSize() {
        Resource r = body == null ? null : first(body.videos);
        return r == null ? 0 : r.size;
    }

    /**
     * Same lookup as getFirstVideo, but over images.
     */
    public String getFirstImageOriginal() {
        Resource r = body == null ? null : first(body.images);
        return r == null ? null : r.originalUrl;
    }

    /**
     * Prefers the thumbnail and falls back to the original when thumbnailUrl is null or empty.
     * Example: thumbnailUrl "t.jpg" gives "t.jpg"; thumbnailUrl null with originalUrl "a.jpg"
     * gives "a.jpg".
     */
    public String getFirstImageThumbnail() {
        Resource r = body == null ? null : first(body.images);
        if (r == null) {
            return null;
        }
        return TextUtils.isEmpty(r.thumbnailUrl) ? r.originalUrl : r.thumbnailUrl;
    }

    /**
     * Creates and stores an empty Count on the first call, so later reads see the same object and
     * a value set by setPraise or setCommnet is kept. As a side effect, getCount returns non-null
     * from then on.
     */
    private Count count() {
        if (count == null) {
            count = new Count();
        }
        return count;
    }

    /**
     * Reads through count(), so a message without a Count gives 0 instead of throwing.
     */
    public int getPraise() {
        return count().praise;
    }

    /**
     * Writes into the shared Count object, so a caller that took it earlier with getCount sees the
     * new value.
     */
    public void setPraise(int praise) {
        count().praise = praise;
    }

    /**
     * Returns the stored Count.comment number, not the size of the comments list; the two can
     * differ.
     */
    public int getCommnet() {
        return count().comment;
    }

    public void setCommnet(int comment) {
        count().comment = comment;
    }

    /** The comments in one line for the scrolling text, newest first. */
    public String getCommentStr() {
        // Walks comments in list order and skips null entries and entries with an empty body. A
        // nickname, when present, comes before the body with a full-width colon, and entries are
        // separated by four spaces. Example: [A "hi", B with no body, no nickname "ok"] gives
        // "A：hi    ok". A null or empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (comments != null) {
            for (Comment c : comments) {
                if (c == null || TextUtils.isEmpty(c.getBody())) {
                    continue;
                }
                // The separator is added only after something has been written, so skipped entries
                // never leave a leading or doubled gap.
                if (sb.length() > 0) {
                    sb.append("    ");
                }
                if (!TextUtils.isEmpty(c.getNickName())) {
                    sb.append(c.getNickName()).append("：");
                }
                sb.append(c.getBody());
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        // Shows only the id, user, nickname and time; the body, counts and lists are left out.
        return "PublicMessage{messageId='" + messageId + "', userId='" + userId + "', nickName='" + nickName + "', time=" + time + "}";
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsAllowComment() {
        return isAllowComment;
    }

    public void setIsAllowComment(int isAllowComment) {
        this.isAllowComment = isAllowComment;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public int getIsColletionVideo() {
        return isColletionVideo;
    }

    public void setIsColletionVideo(int isColletionVideo) {
        this.isColletionVideo = isColletionVideo;
    }

    public String getIsExistAttention() {
        return isExistAttention;
    }

    public void setIsExistAttention(String isExistAttention) {
        this.isExistAttention = isExistAttention;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(String saleNum) {
        this.saleNum = saleNum;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    /**
     * Returns the field as stored, which is null until setCount or one of the count accessors
     * fills it; unlike getPraise, it creates nothing.
     */
    public Count getCount() {
        return count;
    }

    public void setCount(Count count) {
        this.count = count;
    }

    public List<Praise> getPraises() {
        return praises;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<MucRoom> getFansGroup() {
        return fansGroup;
    }

    public void setFansGroup(List<MucRoom> fansGroup) {
        this.fansGroup = fansGroup;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSameDate() {
        return sameDate;
    }

    public void setSameDate(boolean sameDate) {
        this.sameDate = sameDate;
    }

    /**
     * Content of the message: a type number, text and one list for each kind of resource. Each
     * list may be null; the first-item getters on PublicMessage handle that, but direct callers of
     * these getters must check.
     */
    public static class Body implements Serializable {
        private int type;
        private String text;
        private String title;
        private String videoType;
        private String downloadUrl;
        /**
         * isDownload is a raw int and is not turned into a boolean here.
         */
        private int isDownload;
        private List<Resource> images;
        private List<Resource> audios;
        private List<Resource> videos;
        private List<Resource> files;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(int isDownload) {
            this.isDownload = isDownload;
        }

        public List<Resource> getImages() {
            return images;
        }

        public void setImages(List<Resource> images) {
            this.images = images;
        }

        public List<Resource> getAudios() {
            return audios;
        }

        public void setAudios(List<Resource> audios) {
            this.audios = audios;
        }

        public List<Resource> getVideos() {
            return videos;
        }

        public void setVideos(List<Resource> videos) {
            this.videos = videos;
        }

        public List<Resource> getFiles() {
            return files;
        }

        public void setFiles(List<Resource> files) {
            this.files = files;
        }
    }

    /**
     * One stored media item. PublicMessage reads originalUrl, thumbnailUrl and size directly as
     * fields, which Java allows because this class is nested inside it.
     */
    public static class Resource implements Serializable {
        private String originalUrl;
        private String thumbnailUrl;
        private String oFileName;
        private long size;
        /**
         * length is an int kept apart from size, a long; nothing here relates the two.
         */
        private int length;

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

        public String getoFileName() {
            return oFileName;
        }

        public void setoFileName(String oFileName) {
            this.oFileName = oFileName;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }

    /**
     * Counters of the message, each 0 by default. PublicMessage exposes praise and comment through
     * its own accessors; forward, play and collect can only be reached through getCount.
     */
    public static class Count implements Serializable {
        private int praise;
        private int comment;
        private int forward;
        private int play;
        private int collect;

        public int getPraise() {
            return praise;
        }

        public void setPraise(int praise) {
            this.praise = praise;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getForward() {
            return forward;
        }

        public void setForward(int forward) {
            this.forward = forward;
        }

        public int getPlay() {
            return play;
        }

        public void setPlay(int play) {
            this.play = play;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }
    }
}
