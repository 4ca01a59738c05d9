// Stand-in for Google+ people (play-services-plus), which is not served here. Called members only.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();

    String getDisplayName();
}
