package com.quararen.renovace2;

public class RenovaceConfig {
    /** The "code" of a successful server answer; any other code fails the call with its "msg". */
    public static int successCode = 200;
}
