// Stand-in for com.cybc.updatehelper (an unserved library): one versioned update step run against
// a storage.
package com.cybc.updatehelper;

public interface Update<Storage> {

    void execute(Storage storage) throws Exception;

    int getUpdateVersion();
}
