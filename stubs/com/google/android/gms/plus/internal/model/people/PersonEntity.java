// Stand-in for Google+ people (play-services-plus), which is not served here: an empty person.
package com.google.android.gms.plus.internal.model.people;

import com.google.android.gms.plus.model.people.Person;

public class PersonEntity implements Person {

    private String id;
    private String displayName;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }
}
