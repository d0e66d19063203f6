// Stands in for the view-model scope enum of the outside MVVM library.
package com.hapi.vmannotation

/** FROM_NEW: owned by the screen itself; FROM_ACTIVITY: shared with the screen's activity. */
enum class VmFrom {
    FROM_NEW, FROM_ACTIVITY
}
