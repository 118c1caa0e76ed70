// Stand-in for the ad formats of Google Mobile Ads (play-services-ads), which is not served here.
package ads;

public enum AdFormat {
    BANNER
}
