/*
 * Holds a flip item's mutable boolean state together with a fixed integer font, and exposes
 * thirteen read-only type numbers, 1 through 13, each returned by a getter over a private
 * companion constant.
 */
package lottery.flip

/**
 * As a data class, equals, hashCode and copy cover both state and font, so flipping state changes
 * the equality and hash of an instance already stored in a hash-based collection.
 */
data class FlipBean (var state : Boolean, val font : Int){

    companion object {

        private val TYPE_ONE = 1
        val typeOne: Int
            get() = TYPE_ONE
        private val TYPE_TWO = 2
        val typeTwo: Int
            get() = TYPE_TWO
        private val TYPE_THREE = 3
        val typeThree: Int
            get() = TYPE_THREE
        private val TYPE_FOUR = 4
        val typeFour: Int
            get() = TYPE_FOUR
        private val TYPE_FIVE = 5
        val typeFive: Int
            get() = TYPE_FIVE
        private val TYPE_SIX = 6
        val typeSix: Int
            get() = TYPE_SIX
        private val TYPE_SEVEN = 7
        val typeSeven: Int
            get() = TYPE_SEVEN
        private val TYPE_EIGHT = 8
        val typeEight: Int
            get() = TYPE_EIGHT
        private val TYPE_NINE = 9
        val typeNine: Int
            get() = TYPE_NINE
        private val TYPE_TEN = 10
        val typeTen: Int
            get() = TYPE_TEN
        private val TYPE_ELEVEN = 11
        val typeEleven: Int
            get() = TYPE_ELEVEN
        private val TYPE_TWELVE = 12
        val typeTwelve: Int
            get() = TYPE_TWELVE

        private val TYPE_THIRTEEN = 13
        val typeThirteen: Int
            get() = TYPE_THIRTEEN
    }
}
