// Stand-in for SocialHelper (net.arvin.socialhelper), a QQ/WeChat/Weibo share and sign-in helper not served here.
package net.arvin.socialhelper;

/** No social platform is reachable here: the helper holds nothing, so clearing it does nothing. */
public class SocialHelper {

    private SocialHelper() {
    }

    public void clear() {
    }

    public static class Builder {
        public SocialHelper build() {
            return new SocialHelper();
        }
    }
}
