/*
 * Exercises the app's database DAOs (friends, rooms, unread counts, chat messages, areas) under
 * Robolectric, through their singleton instances. Each assertion about counts or absence assumes
 * that no rows exist for owners "a" and "b" when the test starts. The owner id is the first key
 * throughout, and several checks confirm that one owner's rows never show under another. The room
 * test also checks how addRooms reports its progress and on which thread it does so.
 */
package com.dradenex.TV.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.dradenex.TV.bean.Friend;
import com.dradenex.TV.bean.message.ChatMessage;
import com.dradenex.TV.bean.message.MucRoom;
import com.dradenex.TV.db.dao.AreasDao;
import com.dradenex.TV.db.dao.ChatMessageDao;
import com.dradenex.TV.db.dao.FriendDao;
import com.dradenex.TV.db.dao.OnCompleteListener2;
import com.dradenex.TV.zx.util.RoomResourcesDbDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    private final FriendDao friends = FriendDao.getInstance();

    /**
     * Status is set to STATUS_FRIEND because the update tests compare against that status.
     */
    private static Friend friend(String owner, String userId, String name) {
        Friend f = new Friend();
        f.setOwnerId(owner);
        f.setUserId(userId);
        f.setNickName(name);
        f.setStatus(Friend.STATUS_FRIEND);
        return f;
    }

    private static MucRoom room(String id, String jid, String name) {
        MucRoom r = new MucRoom();
        r.setId(id);
        r.setJid(jid);
        r.setName(name);
        return r;
    }

    @Test
    public void friendSavedIsFoundAgainForItsOwnerOnly() {
        // Saving again with the same owner and user replaces the row in place: the list still
        // holds one entry, with the new nickname.
        friends.createOrUpdateFriend(friend("a", "x", "Xiao"));

        assertEquals("Xiao", friends.getFriend("a", "x").getNickName());
        assertEquals(1, friends.getAllFriends("a").size());
        assertNull(friends.getFriend("b", "x"));
        assertTrue(friends.getAllFriends("b").isEmpty());

        friends.createOrUpdateFriend(friend("a", "x", "Xiao2"));
        assertEquals(1, friends.getAllFriends("a").size());
        assertEquals("Xiao2", friends.getAllFriends("a").get(0).getNickName());
    }

    @Test
    public void roomsAddedAreFoundAgainAndTheListenerHearsOnTheHandlerThread() {
        List<String> calls = new ArrayList<>();
        // The listener must receive progress as count/total for each room, followed by onCompleted
        // on the thread of the handler that was passed in.
        friends.addRooms(new Handler(Looper.getMainLooper()), "a",
                Arrays.asList(room("r1", "j1", "Room 1"), room("r2", "j2", "Room 2")), new OnCompleteListener2() {
                    @Override
                    public void onLoading(int progress, int sum) {
                        calls.add(progress + "/" + sum);
                    }

                    @Override
                    public void onCompleted() {
                        assertTrue(Looper.getMainLooper().isCurrentThread());
                        calls.add("done");
                    }
                });
        // Idling the main looper runs whatever addRooms posted to the handler, so the recorded
        // calls are complete before they are compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("1/2", "2/2", "done"), calls);
        assertEquals(2, friends.getAllRooms("a").size());
        assertEquals("j2", friends.getMucFriendByRoomId("a", "r2").getUserId());
        // Each room is also stored as a friend row keyed by its jid, with room flag 1.
        assertEquals(1, friends.getFriend("a", "j1").getRoomFlag());
        assertTrue(friends.getAllRooms("b").isEmpty());
        // getAllFriends leaves out those room rows, so owner "a" has no friends even though it has
        // two rooms.
        assertTrue("rooms are not friends", friends.getAllFriends("a").isEmpty());
    }

    @Test
    public void updatesChangeOnlyTheirRow() {
        friends.createOrUpdateFriend(friend("a", "x", "X"));
        friends.createOrUpdateFriend(friend("a", "y", "Y"));
        friends.createOrUpdateFriend(friend("b", "x", "X of b"));

        friends.updateFriendStatus("a", "x", Friend.STATUS_BLACKLIST);
        friends.updateNickName("a", "y", "Yan");

        assertEquals(Friend.STATUS_BLACKLIST, friends.getFriend("a", "x").getStatus());
        assertEquals("X", friends.getFriend("a", "x").getNickName());
        assertEquals(Friend.STATUS_FRIEND, friends.getFriend("a", "y").getStatus());
        assertEquals("Yan", friends.getFriend("a", "y").getNickName());
        assertEquals(Friend.STATUS_FRIEND, friends.getFriend("b", "x").getStatus());
        assertEquals("X of b", friends.getFriend("b", "x").getNickName());
        // Once a friend is blacklisted, getFriendAndFriendStatus no longer returns it.
        assertNull(friends.getFriendAndFriendStatus("a", "x"));
    }

    @Test
    public void unreadCountsAddUpAndReset() {
        friends.createOrUpdateFriend(friend("a", "x", "X"));
        friends.createOrUpdateFriend(friend("a", "y", "Y"));
        friends.createOrUpdateFriend(friend("b", "x", "X"));
        for (int i = 0; i < 3; i++) friends.markUserMessageUnRead("a", "x");
        friends.markUserMessageUnRead("a", "y");
        friends.markUserMessageUnRead("b", "x");

        // Owner "a" has 3 unread for x plus 1 for y, which gives 4. Owner b's single unread is not
        // counted.
        assertEquals(4, friends.getMsgUnReadNumTotal("a"));
        // Saving the friend again must not reset its unread count, as the assertion on the next
        // line checks.
        friends.createOrUpdateFriend(friend("a", "x", "X again"));
        assertEquals("saving the friend keeps its count", 3, friends.getFriend("a", "x").getUnReadNum());

        friends.markUserMessageRead("a", "x");
        // Marking x as read clears its 3, leaving y's 1. Resetting y then brings owner a's total
        // to 0, while b still has 1.
        assertEquals(1, friends.getMsgUnReadNumTotal("a"));
        friends.resetFriendMessage("a", "y");
        assertEquals(0, friends.getMsgUnReadNumTotal("a"));
        assertEquals(1, friends.getMsgUnReadNumTotal("b"));

        RoomResourcesDbDao res = RoomResourcesDbDao.getInstance();
        assertNull(res.getUserNoticeNumber("r1", "a"));
        res.markUserMessageUnReadNoticeNumber("r1", "a", false);
        res.markUserMessageUnReadNoticeNumber("r1", "a", false);
        res.markUserMessageUnReadFileNumber("r1", "a", false);
        // Notice and file counts are kept separately: two notice marks give 2, and one file mark
        // does not add to them.
        assertEquals(2, res.getUserNoticeNumber("r1", "a").getNoticeNumber());
        // Passing true sets the notice count back to 0 but leaves the file count at 1.
        res.markUserMessageUnReadNoticeNumber("r1", "a", true);
        assertEquals(0, res.getUserNoticeNumber("r1", "a").getNoticeNumber());
        assertEquals(1, res.getUserNoticeNumber("r1", "a").getFileNumber());
        assertNull(res.getUserNoticeNumber("r1", "b"));
    }

    @Test
    public void messagesStayInTheirConversation() {
        ChatMessageDao messages = ChatMessageDao.getInstance();
        for (int i = 1; i <= 3; i++) {
            ChatMessage m = new ChatMessage();
            m.setPacketId("p" + i);
            m.setContent("hello " + i);
            // Send times of 1000, 2000 and 3000 let the paging query below be checked against a
            // boundary.
            m.setTimeSend(i * 1000L);
            assertTrue(messages.saveNewSingleChatMessage("a", "x", m));
        }
        ChatMessage again = new ChatMessage();
        again.setPacketId("p1");
        // A packet id can be saved only once per conversation, yet the same id is accepted in
        // another conversation, as the next lines show.
        assertFalse("same packet twice", messages.saveNewSingleChatMessage("a", "x", again));
        ChatMessage other = new ChatMessage();
        other.setPacketId("p1");
        assertTrue(messages.saveNewSingleChatMessage("a", "y", other));

        messages.updateMessageState("a", "x", "p2", ChatMessage.MESSAGE_SEND_FAILED);
        assertEquals(ChatMessage.MESSAGE_SEND_FAILED, messages.findMsgById("a", "x", "p2").getMessageState());
        // The p1 message keeps the default state 0, so the update touched p2 only.
        assertEquals(0, messages.findMsgById("a", "x", "p1").getMessageState());
        assertNull(messages.findMsgById("b", "x", "p2"));

        // Paging from time 3000 leaves out the message sent at 3000 and returns the newer messages
        // first.
        List<ChatMessage> page = messages.getSingleChatMessages("a", "x", 3000, 10);
        assertEquals(Arrays.asList("hello 2", "hello 1"), Arrays.asList(page.get(0).getContent(), page.get(1).getContent()));

        // Deleting a conversation's table removes x's messages only, while y's p1 remains.
        messages.deleteMessageTable("a", "x");
        assertNull(messages.findMsgById("a", "x", "p3"));
        assertNotNull(messages.findMsgById("a", "y", "p1"));
    }

    @Test
    public void areasComeFromTheShippedFile() {
        assertEquals("广州市", AreasDao.getInstance().getArea(440100).getName());
        assertTrue(AreasDao.getInstance().getAreasByParentId(1).size() > 30);
        // An id that is not in the file returns null rather than throwing.
        assertNull(AreasDao.getInstance().getArea(-5));
    }
}
