package com.quararen.audiortc;

/**
 * 从您的应用程序资源自动生成的类。不要修改！
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        /**
         *  app  名称
         */
        public static final int app_name = 0x7f0f001d;
    }
}
