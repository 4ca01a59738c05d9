/*
 * Checked exception whose message joins a pack's name and numeric id.
 */
package co.syvizo.modules.getpacks.misc.exception;

public class PackDownloadEmptyUrlException extends Exception
{

   public PackDownloadEmptyUrlException(String packName, int packId)
   {
      super("PackName = " + packName + " | PackId = " + packId);
   }
}
