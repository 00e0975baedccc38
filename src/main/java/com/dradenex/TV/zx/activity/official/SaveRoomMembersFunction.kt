/*
 * Copies the member list of one MucRoom into the local database, one RoomMember at a time, when
 * applied as an AsyncUtils step. The asyncContext argument is not used.
 */
package com.dradenex.TV.zx.activity.official

import android.text.TextUtils
import com.dradenex.TV.bean.RoomMember
import com.dradenex.TV.bean.message.MucRoom
import com.dradenex.TV.db.dao.RoomMemberDao
import com.dradenex.TV.util.AsyncUtils
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback

/**
 * Stores every member of the given room in the local database.
 */
internal class SaveRoomMembersFunction(private val mucRoom: MucRoom) : AsyncUtils.Function<AsyncUtils.AsyncContext<BaseCallback<MucRoom?>>> {
    override fun apply(asyncContext: AsyncUtils.AsyncContext<BaseCallback<MucRoom?>>?) {
        // An empty members list saves nothing. Each member is saved on its own under mucRoom.id.
        for (i in mucRoom.members.indices) {
            val member = RoomMember()
            member.roomId = mucRoom.id
            member.userId = mucRoom.members[i].userId
            member.userName = mucRoom.members[i].nickName
            // Fall back to the nickname when no remark name is set
            if (TextUtils.isEmpty(mucRoom.members[i].remarkName)) {
                // For example, an empty remarkName with nickName "Li" gives cardName "Li".
                member.cardName = mucRoom.members[i].nickName
            } else {
                member.cardName = mucRoom.members[i].remarkName
            }
            member.role = mucRoom.members[i].role
            member.createTime = mucRoom.members[i].createTime
            RoomMemberDao.getInstance().saveSingleRoomMember(mucRoom.id, member)
        }
    }

}
