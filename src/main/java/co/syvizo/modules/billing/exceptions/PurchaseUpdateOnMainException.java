package co.syvizo.modules.billing.exceptions;

/**
 * Should indicate that we try to call the UI thread with a purchase update which is normally done in
 * a background thread.
 */
public class PurchaseUpdateOnMainException extends Exception
{

}
