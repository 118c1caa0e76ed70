/*
 * Public mutable fields only, with no defaults, so each starts null.
 */
package dialer;

/**
 * PhoneBook entity class
 */
public class ContactRecord {
    public String type;
    public String label;
    public String number;
    public String country;
}
