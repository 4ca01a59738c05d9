/*
 * Wraps a command type for LockScreenService so it can be carried inside an Intent. A CmdType
 * constant sends itself by wrapping itself in a new command and passing it to
 * LockScreenService.sendCommand. tryExtractFrom rebuilds a command from an intent, and getCmdType
 * exposes its type.
 */
package co.syvizo.m.alg.misc;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LockscreenServiceCommand implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenServiceCommand.class);

    public enum CmdType {

        Check_Lockscreen,
        Force_Lockscreen,;

        /**
         * Each call builds a new command, so the enum constant itself keeps no state between
         * sends.
         */
        public void sendNow(Context context) {
            final LockscreenServiceCommand command = new LockscreenServiceCommand(this);
            LockScreenService.sendCommand(context, command);
        }
    }

    /**
     * The only annotated field, so it is the whole serialized form of a command.
     */
    @JsonProperty private CmdType cmdType;

    /**
     * Left empty because cmdType is filled in from the serialized form.
     */
    private LockscreenServiceCommand() {
        // Default constructor
    }

    public LockscreenServiceCommand(CmdType type ) {
        this.cmdType = type;
    }

    /**
     * Same tolerant factory pattern as the other packable classes, bound to this type.
     */
    public static LockscreenServiceCommand tryExtractFrom(Intent intent) {
        return new TolerantFactory<LockscreenServiceCommand>() {
            @Override
            public LockscreenServiceCommand tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, LockscreenServiceCommand.class);
            }
        }.tryExtractFrom(intent);
    }

    public CmdType getCmdType() {
        return cmdType;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
