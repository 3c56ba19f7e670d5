package com.lorlaren.common_code.utils;

import net.arvin.socialhelper.SocialHelper;

/**
 * Gives screens a share/sign-in helper. Sharing itself goes through WxShareProgram, so the helper
 * needs no platform ids; the screen only releases it.
 */
public class SocialUtil {

    private static final SocialUtil INSTANCE = new SocialUtil();

    private SocialUtil() {
    }

    public static SocialUtil getInstance() {
        return INSTANCE;
    }

    /** A new helper for the calling screen, which releases it with clear() when it goes away. */
    public SocialHelper socialHelper() {
        return new SocialHelper.Builder().build();
    }
}
