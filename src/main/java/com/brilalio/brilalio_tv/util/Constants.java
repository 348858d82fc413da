package com.brilalio.brilalio_tv.util;

public class Constants {
    // the channel's site, set from the configuration in MainActivity
    public static String SITE_URL;
}
