package co.syvizo.a.comm.event;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.getpacks.install.TaskInfoType;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Callback event object that helps on determining the success of the task it was passed to.
 * By default the info type is {@link TaskInfoType#START}
 */
public class Echo implements IntentPackable
{

    /**
     * Packed by Jackson under the field name, so renaming it changes the packed form.
     */
    @JsonProperty
    protected TaskInfoType infoType;

    /**
     * The no-argument constructor also serves Jackson when unpacking, so a fresh or
     * unpacked-without-type Echo reads as START.
     */
    public Echo()
    {
        infoType = TaskInfoType.START;
    }

    /**
     * Only SUCCESS counts. START and every other type report false.
     */
    public boolean wasSuccessful()
    {
        return infoType == TaskInfoType.SUCCESS;
    }

    public void setInfoType(TaskInfoType infoType)
    {
        this.infoType = infoType;
    }

    public TaskInfoType getInfoType()
    {
        return infoType;
    }

    /* ************************************************
     *
     * Going to extra
     *
     * **************************************************/

    @Override
    public Intent putInto(Intent intent)
    {
        return IntentPackableHelper.putInto(intent, this);
    }
}
