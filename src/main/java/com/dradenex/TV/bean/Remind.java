/*
 * Represents a serializable reminder with its owner, title, colour, ids, update time, a
 * reminder-mode int and a list of timestamped memo texts. Reminder times are stored as a raw
 * List<Object>, and each call to getRemindTimes rebuilds them into new typed RemindTimes entries,
 * each a type plus a long time. Numeric times are kept as given, while text times are turned into
 * a long by TimeUtils using the entry's type.
 */
package com.dradenex.TV.bean;

import com.google.gson.Gson;
import com.dradenex.TV.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Remind implements Serializable {
    public static final int RED_COLOR = 1;
    public static final int GREEN_COLOR = 2;
    public static final int BLUE_COLOR = 3;
    private String userName;
    private String id;
    private String userId;
    private String title;   //标题
    /**
     * Elements have no fixed type; getRemindTimes reads each one as a JSON object with the keys
     * type and remindTime, so elements must serialise to that shape.
     */
    private List<Object> remindTimes;   //提醒时间
    private int colour;
    private String orderId;
    private long updateTime;
    private String memorandumId;
    private int remind;
    private List<MemorandumTextsBean> memorandumTexts;

    public static final int NEW_REMIND_CODE = 2222;
    public static final int UPDATE_REMIND_CODE = 3333;
    //不提醒
    public static final int EXTRA_NOT_REMIND = 0;
    public static final int EXTRA_REMIND_ALL = 2;
    //提前定点提醒
    public static final int EXTRA_REMIND = 1;

    //一次提醒
    public static final int ONE_TIME_REMIND = 1;
    //每日提醒
    public static final int EVERY_DAY_REMIND = 2;
    //每周提醒
    public static final int EVERY_WEEK_REMIND = 3;
    //每月提醒
    public static final int EVERY_MONTH_REMIND = 4;
    //每年提醒
    public static final int EVERY_YEAR_REMIND = 5;


    public Remind() {
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns a fresh list on each call, so changes to it never reach the stored field. An empty
     * field gives an empty list. It returns null when conversion throws, including when the field
     * is null: Gson writes null as the text null, which JSONArray rejects.
     */
    public List<RemindTimes> getRemindTimes() {
        Gson gson = new Gson();
        // Re-serialising lets elements of any runtime type, maps or beans alike, be read the same
        // way by key.
        String json = gson.toJson(remindTimes);
        try {
            List<RemindTimes> timesList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing type becomes 0, and a missing or non-numeric remindTime makes
                    // optLong return 0.
                    int type = jsonObject.optInt("type");
                    long timeMill = jsonObject.optLong("remindTime");
                    String time = null;
                    // A zero, whether from a literal 0 or from a non-numeric value, sends the raw
                    // text on to TimeUtils below; a missing key gives an empty string.
                    if (timeMill == 0) {
                        time = jsonObject.optString("remindTime");
                    }
                    RemindTimes times = new RemindTimes();
                    times.setType(type);
                    // For example, {"type":2,"remindTime":5000} stores 5000 directly, while a text
                    // remindTime goes to TimeUtils.getTimeByRemindTime with type 2.
                    if (timeMill > 0) {
                        times.setRemindTime(timeMill);
                    } else {
                        times.setRemindTime(TimeUtils.getTimeByRemindTime(type, time));
                    }
                    timesList.add(times);
                }
            }
            return timesList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which is printed; callers must handle a null list.
        return null;
    }

    public void setRemindTimes(List<Object> remindTimes) {
        this.remindTimes = remindTimes;
    }

    public int getColour() {
        return colour;
    }

    public void setColour(int colour) {
        this.colour = colour;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getMemorandumId() {
        return memorandumId;
    }

    public void setMemorandumId(String memorandumId) {
        this.memorandumId = memorandumId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public List<MemorandumTextsBean> getMemorandumTexts() {
        return memorandumTexts;
    }

    public void setMemorandumTexts(List<MemorandumTextsBean> memorandumTexts) {
        this.memorandumTexts = memorandumTexts;
    }

    /**
     * One memo entry: a long timestamp and its body text, serializable along with the parent.
     */
    public static class MemorandumTextsBean implements Serializable {
        private long currentTime;
        private String body;

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }

    /**
     * Its field names match the keys getRemindTimes reads, so RemindTimes objects placed in the
     * raw list serialise to the expected shape.
     */
    public static class RemindTimes implements Serializable{
        private long remindTime;
        private int type;

        public long getRemindTime() {
            return remindTime;
        }

        public void setRemindTime(long remindTime) {
            this.remindTime = remindTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
