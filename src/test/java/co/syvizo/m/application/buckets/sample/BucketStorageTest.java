/*
 * Exercises counters kept in the database. ExtendedBucket holds one counter per sub-key, addressed
 * by an enum value through getInt/incInt or by a string through getCount/inc, while EnumBucket
 * holds a single value. Every check is made against the value read first, so rows left by earlier
 * runs do not matter. A new bucket built on the same ident and key must see what the first one
 * wrote.
 */
package co.syvizo.m.application.buckets.sample;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.ExtendedBucket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BucketStorageTest {

    @Test
    public void countersAreStoredPerSubKeyInTheDatabase() {
        // Starting values are read before any increment, so the assertions below compare deltas,
        // for example a + 2 after two incInt calls on ValueA, rather than absolute counts.
        int a = BucketTestEnum.SomeValue.getInt(EnumA.ValueA);
        int b = BucketTestEnum.SomeValue.getInt(EnumA.ValueB);
        long egon = BucketTestEnum.SomeValue.getCount("Egon");

        BucketTestEnum.SomeValue.incInt(EnumA.ValueA);
        BucketTestEnum.SomeValue.incInt(EnumA.ValueA);
        BucketTestEnum.SomeValue.incInt(EnumA.ValueB);
        BucketTestEnum.SomeValue.inc("Egon");
        BucketTestEnum.SomeValue.inc("Egon");

        assertEquals(a + 2, BucketTestEnum.SomeValue.getInt(EnumA.ValueA));
        assertEquals(b + 1, BucketTestEnum.SomeValue.getInt(EnumA.ValueB));
        assertEquals(egon + 2, BucketTestEnum.SomeValue.getCount("Egon"));

        // a second bucket on the same ident and key reads the stored rows
        ExtendedBucket again = new ExtendedBucket(EnumIdent.BucketTestEnum, BucketTestEnum.SomeValue);
        // A separate ExtendedBucket instance returns a + 2, so the count comes from the stored row
        // and not from state held by BucketTestEnum.SomeValue.
        assertEquals(a + 2, again.getInt(EnumA.ValueA));
        assertTrue(again.hasSubKey("Egon"));
        assertFalse(again.hasSubKey("Nobody"));
    }

    @Test
    public void plainBucketKeepsItsValueAndItsAge() {
        EnumBucket bucket = new EnumBucket(EnumIdent.BucketTestEnum, BucketTestEnum.OtherValue);

        bucket.set(41L);
        bucket.incLong();

        assertTrue(bucket.exist());
        // The value is read through a new EnumBucket and not the one that was written, so 41 set
        // plus one incLong must come back as 42 from storage.
        assertEquals(42L, new EnumBucket(EnumIdent.BucketTestEnum, BucketTestEnum.OtherValue).getLong());
        // 60000 ms is the allowed age, and the value was written moments earlier, so it must count
        // as up to date.
        assertTrue(bucket.hasUpToDateValue(60000L));
    }

    @Test(expected = IllegalArgumentException.class)
    public void subKeyOfAnotherEnumClassIsRejected() {
        // EnumB.ValueA is passed as the key for the BucketTestEnum ident; construction alone must
        // throw, before any read or write happens.
        new EnumBucket(EnumIdent.BucketTestEnum, EnumB.ValueA);
    }
}
