/*
 * Kotlin Function1 adapter that passes the fixed member and the argument, cast to Long, to
 * owner.onMemberClick, then returns null.
 */
package app.chat.message;

import com.galmeto.kkcommon.struct.RoomMember;

import kotlin.jvm.functions.Function1;

public final class MemberKickCallback implements Function1 {

   public final ChatMessage owner;
   public final RoomMember member;


   public MemberKickCallback(ChatMessage owner, RoomMember member) {
      this.owner = owner;
      this.member = member;
   }

   @Override
   public final Object invoke(Object value) {
      owner.onMemberClick(member, (Long) value);
      return null;
   }
}
