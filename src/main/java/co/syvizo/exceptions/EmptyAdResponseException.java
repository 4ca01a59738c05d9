package co.syvizo.exceptions;

/**
 * Class represents the fact that received response did not contain any ad details to create Ad Object
 */
public class EmptyAdResponseException extends Exception
{

}
