/*
 * Exercises the reminder screens against a local AppServer and a fake calendar provider registered
 * for the CalendarContract authority. One test goes from the list's add button to the editor,
 * checks the validation and success toasts and the stored record, returns a result to the list and
 * opens the detail view of the reloaded row. Another stops the server before the list loads and
 * expects the network toast with no loading dialog left open. The last seeds a memo with a remind
 * time and a matching calendar event, then edits the title. It checks that the record keeps its id
 * and times and that the single event carries the new title with a daily rule.
 */
package com.dradenex.TV.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.fastjson.JSONObject;
import com.dradenex.TV.R;
import com.dradenex.TV.bean.Remind;
import com.dradenex.TV.helper.DialogHelper;
import com.dradenex.TV.server.AppServer;
import com.dradenex.TV.ui.me.remind.NewRemainActivity;
import com.dradenex.TV.ui.me.remind.RemindActivity;
import com.dradenex.TV.ui.me.remind.RemindDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Write a memo from the reminders list, find it there, open it; edit one with times: its calendar event is replaced. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {
    private Application app;
    private AppServer server;
    private String me;
    private Calendar calendar;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = AppServer.startFor(app);
        me = server.signIn(app, "13900000017", "123456", "提醒用户").getUserId();
        // Grants both calendar permissions to the application so calendar access is allowed when
        // the editor saves.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registers the fake provider for CalendarContract.AUTHORITY, so ContentResolver calls on
        // calendar URIs reach it; the returned instance lets the test seed rows and read them.
        calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
    }

    /** The device's calendar: rows per table (calendars, events, reminders), ids from 1. */
    public static class Calendar extends ContentProvider {
        /**
         * Rows are keyed by the first path segment of the URI, so .../events goes to "events";
         * each list keeps insertion order.
         */
        final Map<String, List<ContentValues>> rows = new HashMap<>();

        private List<ContentValues> table(Uri uri) {
            // Creates an empty table on first use, so a query on an unseen table returns an empty
            // cursor.
            return rows.computeIfAbsent(uri.getPathSegments().get(0), k -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> t = table(uri);
            // Copies the given values so the caller's ContentValues stays unchanged, then sets _id
            // to the list size plus one: the first row of a table gets 1, the second gets 2.
            ContentValues v = new ContentValues(values);
            v.put("_id", (long) t.size() + 1);
            t.add(v);
            // The returned URI drops any query parameters and ends in the same id, e.g.
            // .../events/1.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), t.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores selection, arguments and sort order: every row of the table comes back, with
            // one column per projected name and null where a row lacks that key.
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues v : table(uri)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
                c.addRow(row);
            }
            return c;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Removes the row whose _id equals the number at the end of the URI and reports 1, or
            // 0 when none matched; the selection is ignored.
            return table(uri).removeIf(v -> v.getAsLong("_id") == ContentUris.parseId(uri)) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Changes nothing and reports 0 rows, so an event row can only change by deletion and
            // insertion.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any URI.
            return null;
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView list(Activity a) {
        // Looks for the list only under fl_layout.
        return a.findViewById(R.id.fl_layout).findViewById(R.id.recyclerView);
    }

    @Test
    public void newMemoIsStoredListedAndOpened() {
        RemindActivity reminders = Robolectric.buildActivity(RemindActivity.class).setup().get();
        // The add button starts the editor; its intent is checked, then reused to build
        // NewRemainActivity.
        Screen.click(reminders, R.id.iv_title_right_add);
        Intent toNew = Screen.started(reminders);
        assertEquals(NewRemainActivity.class.getName(), toNew.getComponent().getClassName());
        NewRemainActivity edit = Robolectric.buildActivity(NewRemainActivity.class, toNew).setup().get();

        // Saving with an empty title only shows a toast.
        assertEquals("备忘录标题不能为空", Screen.toastAfterClick(edit, R.id.tv_title_right));
        Screen.type(edit, R.id.et_title, "周会");
        Screen.type(edit, R.id.et_remind, "带上周报");
        assertEquals(app.getString(R.string.successful_submission), Screen.toastAfterClick(edit, R.id.tv_title_right));
        // Exactly one record is stored, holding the title, the body as the first memorandumTexts
        // entry and the signed-in user's id.
        List<JSONObject> stored = server.collection("reminders");
        assertEquals(1, stored.size());
        assertEquals("周会", stored.get(0).getString("title"));
        assertEquals("带上周报", stored.get(0).getJSONArray("memorandumTexts").getJSONObject(0).getString("body"));
        assertEquals(me, stored.get(0).getString("userId"));
        assertTrue(edit.isFinishing());

        // Delivers RESULT_OK for the editor's intent, which makes the list load again; the wait
        // below covers the HTTP reply.
        shadowOf(reminders).receiveResult(toNew, Activity.RESULT_OK, null);
        RecyclerView rv = list(reminders);
        assertTrue(Screen.until(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1));
        rv.measure(0, 0);
        // Layout creates the row views, so getChildAt(0) is not null.
        rv.layout(0, 0, 1080, 1920);
        View row = rv.getChildAt(0);
        assertEquals("周会", ((TextView) row.findViewById(R.id.tv_memo_title)).getText().toString());
        // Tapping the row's content area starts the detail screen, which is built here from that
        // intent.
        row.findViewById(R.id.content).performClick();
        Intent toDetail = shadowOf(reminders).getNextStartedActivity();
        RemindDetailActivity detail = Robolectric.buildActivity(RemindDetailActivity.class, toDetail).setup().get();
        assertEquals("带上周报", Screen.text(detail, R.id.tv_remind_content));
    }

    @Test
    public void listThatCannotLoadSaysSoAndFreesTheScreen() {
        // The server is stopped before the list is built, so its request fails; reset clears
        // earlier toasts so the wait sees only the new one.
        server.stop();
        ShadowToast.reset();
        Robolectric.buildActivity(RemindActivity.class).setup();
        assertTrue(Screen.until(() -> ShadowToast.getLatestToast() != null));
        assertEquals(app.getString(R.string.net_exception), Screen.toast());
        // The loading dialog must be dismissed after the failure as well.
        assertFalse(DialogHelper.isShowing());
    }

    @Test
    public void editedMemoWithTimesGoesToTheCalendar() {
        // Today at 08:30:00.000 in the default time zone; at is its epoch milliseconds, used both
        // in the record and in the seeded event.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 8);
        c.set(java.util.Calendar.MINUTE, 30);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        long at = c.getTimeInMillis();
        JSONArray times = new JSONArray();
        times.add(JSONObject.parseObject("{\"type\":2,\"remindTime\":" + at + "}"));
        JSONArray texts = new JSONArray();
        texts.add(JSONObject.parseObject("{\"body\":\"喝水\"}"));
        JSONObject rec = new JSONObject();
        rec.put("userId", me);
        rec.put("title", "提醒喝水");
        rec.put("remind", 1);
        rec.put("memorandumTexts", texts);
        rec.put("remindTimes", times);
        // server.add returns the stored record, whose id the edited record must keep.
        String id = server.add("reminders", rec).getString("id");
        // The editor receives a Remind bean parsed from the same JSON text as the record.
        Remind remind = JSONObject.parseObject(rec.toJSONString(), Remind.class);

        ContentValues old = new ContentValues();
        old.put(CalendarContract.Events.TITLE, "提醒喝水");
        old.put(CalendarContract.Events.DESCRIPTION, "喝水");
        old.put(CalendarContract.Events.DTSTART, at);
        // Seeds one event with the memo's old title, its body as description and its start time;
        // the fake provider gives it _id 1.
        calendar.insert(CalendarContract.Events.CONTENT_URI, old);

        Intent toEdit = new Intent(app, NewRemainActivity.class).putExtra("remind", remind);
        NewRemainActivity edit = Robolectric.buildActivity(NewRemainActivity.class, toEdit).setup().get();
        Screen.type(edit, R.id.et_title, "每天喝水");
        // Saving goes over HTTP, so the test waits for the editor to finish.
        Screen.click(edit, R.id.tv_title_right);
        assertTrue(Screen.until(edit::isFinishing));

        JSONObject stored = server.collection("reminders").get(0);
        // The same id and the unchanged remind time show the record was edited in place rather
        // than added.
        assertEquals(id, stored.getString("id"));
        assertEquals("每天喝水", stored.getString("title"));
        assertEquals(at, stored.getJSONArray("remindTimes").getJSONObject(0).getLongValue("remindTime"));
        // The result intent carries the edited bean back to the caller.
        Remind back = (Remind) shadowOf(edit).getResultIntent().getSerializableExtra("remind");
        assertEquals("每天喝水", back.getTitle());
        List<ContentValues> events = calendar.rows.get("events");
        // There is still one event, but with the new title; because update changes nothing, the
        // old row was deleted and a replacement inserted, keeping the description and start time.
        assertEquals(1, events.size());
        ContentValues event = events.get(0);
        assertEquals("每天喝水", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("喝水", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(at, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        // The replacement repeats daily.
        assertEquals("FREQ=DAILY;INTERVAL=1", event.getAsString(CalendarContract.Events.RRULE));
    }
}
