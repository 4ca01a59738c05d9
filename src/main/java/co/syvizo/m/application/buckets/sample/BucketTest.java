/*
 * Runs a fixed sequence of counter operations on BucketTestEnum.SomeValue and logs the values read
 * back. It increments under EnumA keys, then under EnumB keys whose ids (1 and 2) equal EnumA's,
 * then under the string keys "Egon" and "Hans". Every operation goes through the single
 * ExtendedBucket that SomeValue builds when the enum is initialised.
 */
package co.syvizo.m.application.buckets.sample;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class BucketTest
{
    private final static LLog LOG = LLogImpl.getLogger(BucketTest.class, true);

    public static void execute()
    {
        LOG.e("starting test");

        LOG.i("Starting extendedBucket test, this should produce error log");
        BucketTestEnum.SomeValue.incInt(EnumA.ValueA);
        BucketTestEnum.SomeValue.incInt(EnumA.ValueA);

        LOG.v("Current value: " + BucketTestEnum.SomeValue.getInt(EnumA.ValueA));

        BucketTestEnum.SomeValue.incInt(EnumA.ValueB);

        LOG.v("Current value: " + BucketTestEnum.SomeValue.getInt(EnumA.ValueA));

        LOG.i("This should cause error message and illegal state exception sent");


        // The warning is logged only while the current time in milliseconds is below this fixed
        // constant; once the clock passes it, the branch never runs again.
        if (1461228360408L > System.currentTimeMillis())
        {
            LOG.warn_develop("This means buckets get also checked in production. A bit slower, but required during early stages");
        }

        // Values of another enum type share the same ids
        BucketTestEnum.SomeValue.incInt(EnumB.ValueA);
        BucketTestEnum.SomeValue.incInt(EnumB.ValueB);

        LOG.v("Even this is fine, you can mix with string, no risk of collision");

        // "Egon" is incremented twice and "Hans" once through the string-keyed long counters,
        // which getCount reads back below.
        BucketTestEnum.SomeValue.inc("Egon");
        BucketTestEnum.SomeValue.inc("Egon");

        BucketTestEnum.SomeValue.inc("Hans");

        LOG.v("Current Egon: " + BucketTestEnum.SomeValue.getCount("Egon"));
        LOG.v("Current Hans: " + BucketTestEnum.SomeValue.getCount("Hans"));

        LOG.i("Test finished");
    }

}
