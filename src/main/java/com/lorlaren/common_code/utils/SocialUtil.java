package com.lorlaren.common_code.utils;

import net.arvin.socialhelper.SocialHelper;

/**
 * Gives screens a share/sign-in helper set up with the app's WeChat id.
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
        return new SocialHelper.Builder()
                .setWxAppId(RunTimeConstant.WX_APP_ID)
                .build();
    }
}
