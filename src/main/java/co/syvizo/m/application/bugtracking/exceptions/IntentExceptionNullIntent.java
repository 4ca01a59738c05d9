/*
 * Unchecked exception that can only be built through its two factories, because the constructor is
 * private. duringExtract names the class that could not be extracted from NULL. duringPut names
 * the object that could not be put into NULL.
 */
package co.syvizo.m.application.bugtracking.exceptions;

public class IntentExceptionNullIntent extends RuntimeException
{
    private IntentExceptionNullIntent(String message)
    {
        super(message);
    }


    public static IntentExceptionNullIntent duringExtract(Class clazz)
    {
        return new IntentExceptionNullIntent("Cant extract " + clazz + " from NULL");
    }

    public static IntentExceptionNullIntent duringPut(Object object)
    {
        return new IntentExceptionNullIntent("Cant put " + object + " into NULL");
    }

}
