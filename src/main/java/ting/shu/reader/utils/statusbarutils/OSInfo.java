/*
 * Names the vendor systems the status-bar code tells apart, each with a fixed int value from 0 to
 * 5.
 */
package ting.shu.reader.utils.statusbarutils;

/**
 * The vendor systems whose status bars are coloured each in their own way.
 */
public class OSInfo {
    public enum OSType {
        OS_TYPE_OTHER(0), OS_TYPE_EMUI(1), OS_TYPE_MIUI(2), OS_TYPE_FLYME(3), OS_TYPE_COLOR(4), OS_TYPE_FUNTOUCH(5);

        public final int value;

        OSType(int value) {
            this.value = value;
        }
    }
}
