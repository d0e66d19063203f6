/*
 * The eight platforms a share or sign-in can target.
 */
package com.quararen.share;

public enum SharePlatform {
    Wechat, Wechat_Circle, QQ, QZONE, Sina, Facebook, Line, Twitter
}
