package co.syvizo.notification;

/**
 * How a notification reaches the user: a status bar notification, a toast, or a take-away shown after the puzzle.
 */
public enum NOTIFICATION_TYPE {
	NOTIFICATION,
	TOAST,
	TAKE_AWAY
}
