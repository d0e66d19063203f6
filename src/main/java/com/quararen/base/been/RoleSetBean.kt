/*
 * Carries only a user_role code, which is 0 by default.
 */
package com.quararen.base.been

class RoleSetBean(
    var user_role: Int = 0
)
