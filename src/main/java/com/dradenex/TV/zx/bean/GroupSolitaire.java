/*
 * Holds one chain sign-up of a room as a plain serializable value: an id, a jid, a name, an
 * example and the entries members have added. Each entry is a nested Content that records who
 * added it, by user id and name, and what they wrote. Neither class checks or copies anything, and
 * the getters return the stored references.
 */
package com.dradenex.TV.zx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A solitaire (chain sign-up) in a room.
 */
public class GroupSolitaire implements Serializable {
    private String id;
    private String jid;
    private String name;
    private String example;
    /**
     * Null until set, so readers should expect null as well as an empty list; the list is shared
     * with whoever set it.
     */
    private List<Content> solitaireBodies;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public List<Content> getSolitaireBodies() {
        return solitaireBodies;
    }

    public void setSolitaireBodies(List<Content> solitaireBodies) {
        this.solitaireBodies = solitaireBodies;
    }

    /**
     * One entry of the chain, tied to its writer by userId and userName.
     */
    public static class Content implements Serializable {
        private String id;
        private String userId;
        private String userName;
        private String body;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
