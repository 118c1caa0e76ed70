package dialer;

import java.util.ArrayList;

/**
 * Raw lists: phoneLabels holds Strings and phoneDetails holds ContactInfo, kept index-aligned.
 */
public class ContactDetails {
    //contact's phones with label following ':', for ex:
    //Mobile : 12345678
    //Home : 11223344
    public ArrayList phoneLabels;
    ArrayList seenNumbers;
    public ArrayList phoneDetails;
    public String displayName;
    public String photoUri;
}
