package co.syvizo.exceptions;

/**
 * Indicator exception for tracking the update to 518
 */
public class UpdateTo518TrackingException extends Exception
{

}
