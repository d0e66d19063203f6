package com.quararen.renovace2.config;

/**
 * The client configuration class handed to HttpClient.init and Renovace.reset. The app's code sets
 * nothing beyond the defaults, so it declares no members.
 */
public class BaseConfig {
}
