package com.quararen.audioliving.adapter

/**
 * The meeting page's users (face and nickname), the same rows as the home page.
 */
class HomeMeetingAdapter : HomepageAdapter(null)
