/*
 * Checked exception that carries only a caller-supplied detail message.
 */
package co.syvizo.modules.getpacks.misc.exception;

public class LegacyPackIdException extends Exception
{
   public LegacyPackIdException(String detailMessage)
   {
      super(detailMessage);
   }
}
