/*
 * Runway message kinds, each pairing a description with an integer code.
 */
package com.galmeto.kkroom.room.flyway

enum class YmRunway(var desc: String, var value: Int) {
    CUSTOM("通用消息", 2),           // 通用
    WINNER("拼道具中奖得主跑道消息", 3), // 拼道具中奖得主跑道消息
}
