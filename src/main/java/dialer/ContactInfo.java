/*
 * Holds one contact phone number and its display type label.
 */
package dialer;

public class ContactInfo {
    public String number;
    public String typeLabel;
}
