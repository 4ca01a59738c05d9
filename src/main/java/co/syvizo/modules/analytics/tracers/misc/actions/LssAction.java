/*
 * Analytics actions coded 0 and then 10 to 15. getValue yields the code and fromInt maps a code
 * back, logging and returning null when nothing matches.
 */
package co.syvizo.modules.analytics.tracers.misc.actions;

import co.syvizo.modules.analytics.tracers.misc.IAnalyticsEnumToInt;
import co.syvizo.modules.log.LLog;

public enum LssAction implements IAnalyticsEnumToInt
{
   NOT_SET(0),

   ON_CREATE(10),
   ON_DESTROY(11),
   STOP_FOREGROUND(12),
   START_FOREGROUND(13),
   LOGIC_RESULT(14),
   ON_START_COMMAND(15);


   private static final LLog LOG = LLog.getLogger(LssAction.class);

   private final int intValue;

   LssAction(int value)
   {
      this.intValue = value;
   }

   public int getValue()
   {
      return intValue;
   }

   /**
    * fromInt(15) gives ON_START_COMMAND, while fromInt(9) falls in the gap below 10, so it logs
    * and returns null.
    */
   public static LssAction fromInt(int actionEnumId)
   {
      for (LssAction action : LssAction.values())
      {
         if(action.getValue() == actionEnumId)
            return action;
      }

      LOG.e("Unmapped index: " + actionEnumId );
      return null;
   }
}
