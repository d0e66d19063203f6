/*
 * Has no fields; it carries nothing but its type.
 */
package com.quararen.base.been

class BaseBean
