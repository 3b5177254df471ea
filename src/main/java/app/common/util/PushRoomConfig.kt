/*
 * Holds the settings for pushing one room: the constructor copies its five arguments into mutable
 * properties, and pkRoomId starts at 0 until it is set. Equality, hashing and toString all use
 * those six properties.
 */
package app.common.util

import com.galmeto.kkcommon.okhttp.bean.Template

class PushRoomConfig(roomId: Long, roomSource: Int, pushRoomMode: Int?, engineType: Int?, template: Template?) {
    var roomId = 0L
    var roomSource = 0
    var pushRoomMode: Int? = null
    var engineType: Int? = null
    var template: Template? = null
    /**
     * Not a constructor argument: stays 0 until assigned, yet it still takes part in equality and
     * hashing.
     */
    var pkRoomId = 0L

    /**
     * Fixed at 18 and left out of equals, hashCode and toString, so two configs never differ by
     * it.
     */
    val reserved = 18

    init {
        this.roomId = roomId
        this.roomSource = roomSource
        this.pushRoomMode = pushRoomMode
        this.engineType = engineType
        this.template = template
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes an instance of a subclass unequal to a plain
        // PushRoomConfig, even with the same values.
        if (javaClass != other?.javaClass) return false

        other as PushRoomConfig

        if (roomId != other.roomId) return false
        if (roomSource != other.roomSource) return false
        if (pushRoomMode != other.pushRoomMode) return false
        if (engineType != other.engineType) return false
        if (template != other.template) return false
        if (pkRoomId != other.pkRoomId) return false

        return true
    }

    /**
     * Hashes the same six properties that equals compares, so equal configs hash alike. Since all
     * of them are var, changing one after the config is stored as a map key or in a set makes it
     * unfindable.
     */
    override fun hashCode(): Int {
        var result = roomId.hashCode()
        result = 31 * result + roomSource
        // A null mode hashes like 0, but equals still tells null and 0 apart.
        result = 31 * result + (pushRoomMode ?: 0)
        result = 31 * result + (engineType ?: 0)
        result = 31 * result + pkRoomId.hashCode()
        result = 31 * result + (template?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PushRoomConfig(roomId=$roomId, roomSource=$roomSource, pushRoomMode=$pushRoomMode, engineType=$engineType, template=$template, pkRoomId=$pkRoomId)"
    }
}
