package dialer;

/**
 * simple utils class for array checks
 */
public abstract class ArrayUtils {
    /**
     * checks if the array passed in is not empty and contains only 0's
     */
    public static boolean allZero(int[] arr) {
        // An empty array gives false rather than vacuously true, and a null array throws.
        if (arr.length < 1) return false;
        for (int i : arr) if (i != 0) return false;
        return true;
    }
}
