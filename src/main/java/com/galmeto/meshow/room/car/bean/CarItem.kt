/*
 * Serializable holder for a time value, a user id and a head string, all set by its constructor.
 */
package com.galmeto.meshow.room.car.bean

import java.io.Serializable

class CarItem: Serializable {
    constructor(time: Int = 0,userId:String,head:String){
        this.time=time
        this.userId=userId
        this.head=head
    }
    var time: Int
    var userId: String
    var head: String
}
