/*
 * Receives the tapped item untyped; TimerOptionAdapter passes a TimerOption.
 */
package callbacks;

public interface ItemClickCallback {

    void onItemClick(Object item);
}
