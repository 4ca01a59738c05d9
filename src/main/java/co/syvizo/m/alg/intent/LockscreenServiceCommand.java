/*
 * Wraps a lock-screen command type so it can travel inside an Intent. IntentPackableHelper packs
 * and unpacks it, and Jackson serializes the single cmdType field. The nested enum's sendNow does
 * not use this class. It converts its constant to the same-named type of the command class in
 * m.alg.misc and passes that to LockScreenService.sendCommand.
 */
package co.syvizo.m.alg.intent;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LockscreenServiceCommand implements IntentPackable
{
    private static final LLog LOG = LLogImpl.getLogger(LockscreenServiceCommand.class);

    /**
     * Builds a one-off TolerantFactory whose override reads this class out of the intent with
     * IntentPackableHelper, then runs that factory on the given intent.
     */
    public static LockscreenServiceCommand tryExtractFrom(Intent intent)
    {
        return new IntentPackable.TolerantFactory<LockscreenServiceCommand>()
        {
            @Override
            public LockscreenServiceCommand tryExtractFrom(Intent intent)
            {
                return IntentPackableHelper.tryExtractFrom(intent, LockscreenServiceCommand.class);
            }
        }.tryExtractFrom(intent);
    }


    public enum CmdType
    {
        Check_Lockscreen,
        Force_Lockscreen;


        /**
         * Each call wraps this type in a new service command and hands it to
         * LockScreenService.sendCommand.
         */
        public void sendNow(Context context)
        {
            // The service reads the command of the same name from m.alg.misc.
            co.syvizo.m.alg.misc.LockscreenServiceCommand debugCommand = new co.syvizo.m.alg.misc.LockscreenServiceCommand(
                    co.syvizo.m.alg.misc.LockscreenServiceCommand.CmdType.valueOf(name()));
            // The conversion above matches constants by name, so both enums must keep identical
            // constant names. Enum.valueOf throws IllegalArgumentException for a name it lacks.
            LockScreenService.sendCommand(context, debugCommand);
        }

    }

    /**
     * The only state carried through the intent. The private no-arg constructor below lets Jackson
     * create an instance before filling this field.
     */
    @JsonProperty
    private CmdType cmdType;

    public LockscreenServiceCommand(CmdType cmdType)
    {
        this.cmdType = cmdType;
    }

    private LockscreenServiceCommand()
    {
        // Do not remove: for Jackson
    }


    @Override
    public Intent putInto(Intent intent)
    {
        // Returns whatever intent the helper hands back after storing this command in it.
        return IntentPackableHelper.putInto(intent, this);
    }


    //<editor-fold desc="Getters / Setters">
    public CmdType getCmdType()
    {
        return cmdType;
    }
    //</editor-fold>
}
