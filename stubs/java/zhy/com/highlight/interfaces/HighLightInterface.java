/*
 * Stand-in for HighLight's HighLightInterface (com.isanwenyu.highlight:highlight 1.8.x, not served
 * here).
 */
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** A tap on the overlay. */
    interface OnClickCallback {
        void onClick();
    }
}
