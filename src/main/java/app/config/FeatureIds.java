/*
 * Holds two static id lists, filled once by the static block when the class loads, and answers
 * membership checks on them. The enabled list starts with one id and gains three inclusive ranges
 * plus four single ids, 22 ids in all; the disabled list gets 23 single ids. Both lists are
 * public, static and mutable, so the checks see any later change to them.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 功能开关 - ID 列表容器
 * 集中管理启用与禁用的 ID 列表。
 */
public final class FeatureIds {
    // 单例实例
    public static final FeatureIds INSTANCE = new FeatureIds();
    //启用的ID
    public static List<Long> enabledIds = CollectionsKt.mutableListOf(1000001L);
    //禁用的ID
    public static List<Long> disabledIds = new ArrayList<>();

    static {
        //定义range
        for (long i = 10022L; i <= 10031L; i++) {
            // Both loop bounds are inclusive, so this loop adds 10 ids, 10022 through 10031, and
            // the next two loops add 5 and 2.
            enabledIds.add(i);
        }
        for (long i = 10100102L; i <= 10100106L; i++) {
            enabledIds.add(i);
        }
        for (long i = 10100003L; i <= 10100004L; i++) {
            enabledIds.add(i);
        }
        enabledIds.add(30001011L);

        enabledIds.add(10800012L);
        enabledIds.add(10800014L);
        enabledIds.add(10800033L);

        disabledIds.add(10800006L);
        disabledIds.add(10800013L);
        disabledIds.add(10800015L);
        disabledIds.add(10800016L);
        disabledIds.add(10800017L);
        disabledIds.add(10800018L);
        disabledIds.add(10800019L);
        disabledIds.add(10800020L);
        disabledIds.add(10800021L);
        disabledIds.add(10800023L);
        disabledIds.add(10800024L);
        disabledIds.add(10800028L);
        disabledIds.add(10800030L);
        disabledIds.add(10800031L);

        disabledIds.add(10800032L);

        disabledIds.add(10800034L);
        disabledIds.add(10800035L);
        disabledIds.add(10800037L);
        disabledIds.add(10800039L);

        disabledIds.add(10800040L);

        disabledIds.add(10800041L);
        disabledIds.add(10800045L);
        disabledIds.add(10800046L);
    }

    /**
     * 校验某个 ID 是否在启用列表中
     */
    public final boolean isEnabled(long id) {
        // contains boxes the long and compares with Long.equals, so the match is by value in a
        // linear scan; an id in neither list gets false from both checks.
        return enabledIds.contains(id);
    }

    /**
     * 校验某个 ID 是否在禁用列表中
     */
    public final boolean isBlocked(long id) {
        return disabledIds.contains(id);
    }
}
