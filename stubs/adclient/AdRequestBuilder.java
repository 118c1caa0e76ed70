// Stand-in for the request form that Google Mobile Ads (play-services-ads, not served here) hands
// its ad loader.
package adclient;

public class AdRequestBuilder {
}
