package com.quararen.living.emoji

import com.quararen.living.R

/** Result images of the emoji games: result i (0..8) shows resultDrawables[i]. */
private val resultDrawables = intArrayOf(
    R.drawable.emoji_result_0, R.drawable.emoji_result_1, R.drawable.emoji_result_2,
    R.drawable.emoji_result_3, R.drawable.emoji_result_4, R.drawable.emoji_result_5,
    R.drawable.emoji_result_6, R.drawable.emoji_result_7, R.drawable.emoji_result_8
)

object EmojiIconIds {
    object IconDrawables {
        fun drawables(): IntArray = resultDrawables
    }
}

object RollEmojiHelper {
    object RollEmojiDrawables {
        fun drawables(): IntArray = resultDrawables
    }
}

object SmallEmojiHelper {
    object SmallEmojiDrawables {
        fun drawables(): IntArray = resultDrawables
    }
}

object EmojiSvgaHelper {
    object MediumEmojiDrawables {
        fun drawables(): IntArray = resultDrawables
    }
}

/** Three-digit results: digit d of each place shows the (d - 1)th image of that place. */
object MultiEmojiHelper {
    object DoubleEmojiDrawables {
        fun firstDrawables(): IntArray = resultDrawables
        fun secondDrawables(): IntArray = resultDrawables
        fun thirdDrawables(): IntArray = resultDrawables
    }
}
