/*
 * Holds one family member's profile values as a serializable object, read and written through
 * getters and setters except actorLevel, which is a public field. A copy constructor duplicates
 * all seven fields from another instance.
 */
package com.galmeto.meshow.struct;

import java.io.Serializable;

public class FamilyMemberInfo implements Serializable {
    private static final long serialVersionUID = -2037916803889798309L;
    private long userId;
    //用户头像路径
    private String portraitPath;
    //昵称
    private String nickName;
    //富豪等级
    private int richLevel;
    //等级
    public int actorLevel;
    //用户角色
    private int actorTag;

    private int memberGrade;

    public FamilyMemberInfo() {
    }

    /**
     * Copies field by field. The strings are shared references, which is harmless because String
     * is immutable. A null source leaves every field at its default, 0 or null, rather than
     * throwing.
     */
    public FamilyMemberInfo(FamilyMemberInfo i) {
        if (i == null)
            return;
        userId = i.userId;
        portraitPath = i.portraitPath;
        nickName = i.nickName;
        richLevel = i.richLevel;
        actorLevel = i.actorLevel;
        actorTag = i.actorTag;
        memberGrade = i.memberGrade;
    }

    public int getActorTag() {
        return actorTag;
    }

    public int getMemberGrade() {
        return memberGrade;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitPath() {
        return portraitPath;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Only a tag of exactly 1 counts as an actor; any other value, including the default 0, does
     * not.
     */
    public boolean isActor() {
        return actorTag == 1;
    }

    public void setActorTag(int actorTag) {
        this.actorTag = actorTag;
    }

    public void setMemberGrade(int memberGrade) {
        this.memberGrade = memberGrade;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortraitPath(String portraitPath) {
        this.portraitPath = portraitPath;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
