/*
 * Maps sect role codes 1 to 3 to their display names, both held in each constant's public fields.
 */
package com.galmeto.module_sect.api.response;

public enum SectRoleType {

    /**
     * typeInt :  1.帮主 2.副帮主 3.门众
     * typeName : 帮主、副帮主、门众
     */
    GUILD_LEADER(1, "帮主"),
    DEPUTY_LEADER(2, "副帮主"),
    COMMON(3, "门众");

    public int typeInt;
    public String typeName;

    SectRoleType(int typeInt, String typeName) {
        this.typeInt = typeInt;
        this.typeName = typeName;
    }

    /**
     * Unknown codes reach default, which returns COMMON.name(), the constant's identifier, not its
     * typeName; for example 3 gives COMMON.typeName but 0 gives "COMMON".
     */
    public static String getTypeName(int typeInt) {
        switch (typeInt) {
            case 1:
                return GUILD_LEADER.typeName;
            case 2:
                return DEPUTY_LEADER.typeName;
            case 3:
                return COMMON.typeName;
            default:
                return COMMON.name();
        }
    }
}
